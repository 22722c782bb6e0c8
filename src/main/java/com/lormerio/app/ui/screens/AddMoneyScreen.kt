/*
 * Shows a screen for buying coin packs. It loads offers and the balance on entry, lists each pack
 * as a card, and on a tap asks the view model to start a purchase. It then opens the payment
 * web-view activity with the returned URL and order id, reduces that activity's result to one of
 * four statuses and passes it back to the view model. The local processingPackId and the view
 * model's loading and payment flags together lock every card while one purchase is pending. Once
 * the view model reports the payment completed, the screen pauses briefly and navigates back.
 */
package com.lormerio.app.ui.screens

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.CoinPackOffer
import com.lormerio.app.payment.PaymentWebViewActivity
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.Orange800
import com.lormerio.app.ui.theme.Success
import com.lormerio.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AddMoneyScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit
) {
    // Needed to build the payment activity intent inside startPayment.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each collected flow triggers recomposition on change, so card enablement and the error line
    // always reflect the view model's current state.
    val coinPacks by viewModel.coinPacks.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val paymentInProgress by viewModel.paymentInProgress.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val paymentCompleted by viewModel.paymentCompleted.collectAsState()

    // Zero means idle. Any positive value marks that pack as in progress, shows its spinner and
    // disables every card until it is reset.
    var processingPackId by remember { mutableIntStateOf(0) }
    // The result callback clears processingPackId first, so the cards unlock whatever status comes
    // back.
    val paymentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        processingPackId = 0
        // A result with no data, or no "status" extra, is treated as "cancelled".
        val rawStatus = result.data?.getStringExtra("status") ?: "cancelled"
        // Success needs both an OK result code and a "success" status; anything unknown counts as cancelled.
        val status = if (result.resultCode == Activity.RESULT_OK && rawStatus.equals("success", true)) {
            "success"
        } else {
            // Without an OK success, only known words survive. For example, RESULT_OK with
            // "Failed" gives "failed", a cancelled result with "TIMEOUT" gives "timeout", and
            // RESULT_OK with "pending" gives "cancelled".
            when (rawStatus.lowercase()) {
                "failed" -> "failed"
                "timeout" -> "timeout"
                else -> "cancelled"
            }
        }
        // A missing order id reaches the view model as an empty string rather than null.
        val orderId = result.data?.getStringExtra("order_id").orEmpty()
        viewModel.handlePaymentWebViewResult(status, orderId)
    }

    // The early return repeats the cards' enabled rule, so a tap that lands during recomposition
    // cannot start a second purchase. The work runs in the composition-bound scope and is
    // cancelled if the screen leaves.
    fun startPayment(pack: com.lormerio.app.data.model.CoinPackOffer) {
        if (isLoading || paymentInProgress || processingPackId > 0) return
        scope.launch {
            // Clears any earlier error so a stale message is not shown beside a new attempt.
            viewModel.clearError()
            // Set before the request so the tapped card shows its spinner and the others disable
            // while the purchase is being created.
            processingPackId = pack.id
            // A successful Result carries a pair that is destructured into the payment URL and the
            // order id passed to the activity.
            viewModel.startCoinPurchase(pack.id)
                .onSuccess { (paymentUrl, orderId) ->
                    paymentLauncher.launch(PaymentWebViewActivity.intent(context, paymentUrl, orderId))
                }
                .onFailure {
                    // On failure no activity is launched, so the lock must be released here, or
                    // every card would stay disabled.
                    processingPackId = 0
                }
        }
    }

    // The Unit key means offers and balance load once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadWalletOffers()
        viewModel.loadBalance()
    }
    // Keyed on the flag, so a change restarts the effect. If the flag turns false or the screen
    // leaves during the 1200 ms delay, the coroutine is cancelled and no navigation happens. The
    // flag is cleared before onBack, so returning to this screen does not immediately pop it
    // again.
    LaunchedEffect(paymentCompleted) {
        if (paymentCompleted) {
            delay(1200)
            viewModel.clearPaymentCompleted()
            onBack()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("Buy Coins", fontWeight = FontWeight.Bold)
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        PullRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refreshWallet() },
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // Header, pack cards and the error line share one scrolling list, which lets
            // pull-to-refresh work over the whole content.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item {
                    Text(
                        "Select a coin package",
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Choose an amount to pay and get the same number of coins. Higher packs include a small bonus.",
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                // An empty pack list is shown as a spinner, so "not loaded yet" and "no offers"
                // look the same.
                if (coinPacks.isEmpty()) {
                    item {
                        androidx.compose.foundation.layout.Box(
                            modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = Orange600)
                        }
                    }
                } else {
                    // Items are keyed by pack id, so ids must be unique within the list. Each card
                    // is enabled only when nothing is loading, no payment is active and no pack is
                    // being processed.
                    items(coinPacks, key = { it.id }) { pack ->
                        PurchaseOfferCard(
                            pack = pack,
                            isProcessing = processingPackId == pack.id,
                            enabled = !isLoading && !paymentInProgress && processingPackId <= 0,
                            onClick = { startPayment(pack) },
                        )
                    }
                }

                // Both null and blank messages are skipped. The error appears below the packs.
                if (!errorMessage.isNullOrBlank()) {
                    item {
                        androidx.compose.material3.Text(
                            text = errorMessage.orEmpty(),
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one offer row: a badge that swaps its icon for a spinner while processing, the text
 * column, and a price pill. The whole card is the click target and ignores taps when enabled is
 * false.
 */
@Composable
private fun PurchaseOfferCard(
    pack: com.lormerio.app.data.model.CoinPackOffer,
    isProcessing: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Orange600.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                if (isProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Orange600,
                        strokeWidth = 2.dp
                    )
                } else {
                    Icon(
                        Icons.Filled.Payments,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Orange600
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            // Weight 1 gives the text column all width left after the badge and price, keeping the
            // price pill at the row's end.
            Column(Modifier.weight(1f)) {
                Text(
                    pack.title,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp,
                )
                // A blank subtitle falls back to a generated line. amountInr is truncated by
                // toInt, so 99.9 with 110 total coins reads "99 INR = 110 COINS".
                Text(
                    pack.subtitle.ifBlank {
                        "${pack.amountInr.toInt()} INR = ${pack.totalCoins} COINS"
                    },
                    color = Success,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The bonus note appears only for a positive bonus. Zero or negative bonuses show
                // the payment hint instead.
                if (pack.bonusCoins > 0) {
                    Text(
                        "Includes +${pack.bonusCoins} bonus coins",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                } else {
                    Text(
                        "[ Instant UPI payment ]",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                }
            }
            // Draws the price pill, with its gradient clipped to the rounded shape before padding
            // is applied.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(Brush.horizontalGradient(listOf(Orange600, Orange800)))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Uses the same truncation as the subtitle fallback, so the two amounts always
                // match.
                Text(
                    "${pack.amountInr.toInt()} INR",
                    fontWeight = FontWeight.Bold,
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 13.sp,
                )
            }
        }
    }
}
