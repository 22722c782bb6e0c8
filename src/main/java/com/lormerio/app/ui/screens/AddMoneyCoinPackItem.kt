/*
 * The pack row and the error line that AddMoneyScreenContent lays out. A pack row starts a
 * purchase the same way AddMoneyScreen does: it marks itself in processingPackId, asks the view
 * model for a payment URL and order id, and opens PaymentWebViewActivity through the launcher.
 */
package com.lormerio.app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.CoinPackOffer
import com.lormerio.app.payment.PaymentWebViewActivity
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.danger
import com.lormerio.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One coin pack. The card is enabled only while nothing loads, no payment runs and no pack is
 * being processed; a failed start releases processingPackId so the cards unlock again.
 */
@Composable
internal fun CoinPackItem(
    pack: CoinPackOffer,
    isLoading: State<Boolean>,
    paymentInProgress: State<Boolean>,
    scope: CoroutineScope,
    viewModel: AppViewModel,
    paymentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    processingPackId: MutableIntState
) {
    val enabled = !isLoading.value && !paymentInProgress.value && processingPackId.intValue <= 0
    Card(
        onClick = {
            scope.launch {
                viewModel.clearError()
                processingPackId.intValue = pack.id
                viewModel.startCoinPurchase(pack.id)
                    .onSuccess { (paymentUrl, orderId) ->
                        paymentLauncher.launch(PaymentWebViewActivity.intent(context, paymentUrl, orderId))
                    }
                    .onFailure { processingPackId.intValue = 0 }
            }
        },
        enabled = enabled,
        shape = RoundedCornerShape(14.dp)
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(pack.title, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                Text(pack.subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            if (processingPackId.intValue == pack.id) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Orange600, strokeWidth = 2.dp)
            } else {
                Text("${pack.amountInr.toInt()} INR", fontWeight = FontWeight.Bold, color = Orange600)
            }
        }
    }
}

/** The current error text, drawn inside the error card. */
@Composable
internal fun AddMoneyErrorMessage(errorMessage: State<String?>) {
    Text(
        text = errorMessage.value.orEmpty(),
        color = danger,
        fontSize = 12.sp,
        modifier = Modifier.padding(12.dp)
    )
}
