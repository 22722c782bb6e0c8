/*
 * Shows the payment gateway's page in a WebView. When the page navigates to the app's return link
 * (lormerio://payment?status=…&order_id=…, the same link PaymentDeepLinkActivity handles), the
 * activity finishes with the "status" and "order_id" extras that AddMoneyScreen reads. Back
 * finishes with RESULT_CANCELED and the status "cancelled".
 */
package com.lormerio.app.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.addCallback

class PaymentWebViewActivity : ComponentActivity() {

    private var orderId: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = intent?.getStringExtra(EXTRA_ORDER_ID).orEmpty()
        val paymentUrl = intent?.getStringExtra(EXTRA_PAYMENT_URL).orEmpty()

        val webView = WebView(this)
        // Gateway pages run scripts and keep state in DOM storage.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                finishIfReturnLink(request.url)
        }
        setContentView(webView)

        onBackPressedDispatcher.addCallback(this) {
            finishWith(Activity.RESULT_CANCELED, "cancelled", orderId)
        }
        webView.loadUrl(paymentUrl)
    }

    /**
     * Ends the activity when [uri] is the return link and reports whether it was. The status words
     * are reduced as in PaymentDeepLinkActivity; a link without order_id keeps the order this
     * activity was opened for.
     */
    private fun finishIfReturnLink(uri: Uri?): Boolean {
        if (uri == null || uri.scheme != RETURN_SCHEME || uri.host != RETURN_HOST) return false
        val status = when ((uri.getQueryParameter("status") ?: "cancelled").lowercase()) {
            "success", "completed", "paid" -> "success"
            "fail", "failed" -> "failed"
            "timeout" -> "timeout"
            else -> "cancelled"
        }
        val linkOrderId = uri.getQueryParameter("order_id").orEmpty().ifBlank { orderId }
        finishWith(if (status == "success") Activity.RESULT_OK else Activity.RESULT_CANCELED, status, linkOrderId)
        return true
    }

    private fun finishWith(resultCode: Int, status: String, resultOrderId: String) {
        setResult(resultCode, Intent().putExtra("status", status).putExtra("order_id", resultOrderId))
        finish()
    }

    companion object {
        private const val EXTRA_PAYMENT_URL = "payment_url"
        private const val EXTRA_ORDER_ID = "order_id"
        const val RETURN_SCHEME = "lormerio"
        const val RETURN_HOST = "payment"

        /** Builds the intent that opens [paymentUrl] for the order [orderId]. */
        fun intent(context: Context, paymentUrl: String, orderId: String): Intent =
            Intent(context, PaymentWebViewActivity::class.java)
                .putExtra(EXTRA_PAYMENT_URL, paymentUrl)
                .putExtra(EXTRA_ORDER_ID, orderId)
    }
}
