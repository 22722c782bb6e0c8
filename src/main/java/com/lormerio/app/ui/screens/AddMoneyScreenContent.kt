/*
 * Builds the body of the add-money screen: an offers header, a scrolling list of coin packs, an
 * optional error card and a progress bar, stacked in one column. All state comes from the caller
 * as State holders, so reading their values here makes the column recompose when they change. Each
 * pack row gets the scope, view model, payment launcher, context and processingPackId, so rows can
 * start a purchase and mark which pack is busy.
 */
package com.lormerio.app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.data.model.CoinPackOffer
import com.lormerio.app.ui.theme.Orange600
import com.lormerio.app.ui.theme.danger
import com.lormerio.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Reads coinPacks, errorMessage, paymentInProgress and processingPackId during composition, so any
 * change to them redraws the affected parts.
 */
@Composable
private fun AddMoneyScreenContent(
    coinPacks: State<List<CoinPackOffer>>,
    isLoading: State<Boolean>,
    paymentInProgress: State<Boolean>,
    scope: CoroutineScope,
    viewModel: AppViewModel,
    paymentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    processingPackId: MutableIntState,
    errorMessage: State<String?>
) {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Spacer(Modifier.height(8.dp))
        Text("OFFERS", fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant)

        Spacer(Modifier.height(10.dp))

        // Coin packs list
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f)
                .border(1.dp, Orange600.copy(alpha = 0.35f),
                    RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.95f),
                    RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .padding(12.dp)
        ) {
            // weight(1f) on the enclosing Box gives the list all height left after the header,
            // error card and progress bar, keeping the last two pinned below it.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Keying by id keeps each row's state with its pack when the list changes; Compose
                // requires these ids to be unique.
                items(coinPacks.value, key = { it.id }) { pack ->
                    CoinPackItem(pack, isLoading, paymentInProgress,
                        scope, viewModel, paymentLauncher, context, processingPackId)
                }
            }
        }

        // A null message hides both the card and its spacer.
        if (errorMessage.value != null) {
            Spacer(Modifier.height(10.dp))
            Card(shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = danger.copy(alpha = 0.12f))) {
                AddMoneyErrorMessage(errorMessage)
            }
        }

        // Any positive processingPackId counts as busy, so with processingPackId 3 and
        // paymentInProgress false the bar still shows; 0 or less shows nothing.
        if (paymentInProgress.value || processingPackId.intValue > 0) {
            Spacer(Modifier.height(8.dp))
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth(),
                color = Orange600, trackColor = Orange600.copy(alpha = 0.2f))
        }

        Spacer(Modifier.height(12.dp))
    }
}
