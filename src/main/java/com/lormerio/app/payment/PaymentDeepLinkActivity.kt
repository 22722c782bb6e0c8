/*
 * Reads a payment outcome from the data URI that launched the activity. It reduces the status
 * query parameter to success, failed, timeout or cancelled. It then returns that status with the
 * order_id as a result intent and finishes at once.
 */
package com.lormerio.app.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity

class PaymentDeepLinkActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri = intent?.data
        // A missing URI or status parameter counts as cancelled. Lowercasing lets PAID match paid.
        val status = (uri?.getQueryParameter("status") ?: "cancelled").lowercase()
        val orderId = uri?.getQueryParameter("order_id").orEmpty()

        val normalizedStatus = when (status) {
            "success", "completed", "paid" -> "success"
            "fail", "failed" -> "failed"
            "timeout" -> "timeout"
            else -> "cancelled"
        }

        val result = Intent()
            .putExtra("status", normalizedStatus)
            .putExtra("order_id", orderId)

        // Only success yields RESULT_OK, so callers read the status extra to tell failed from
        // timeout.
        setResult(if (normalizedStatus == "success") Activity.RESULT_OK else Activity.RESULT_CANCELED, result)
        finish()
    }
}
