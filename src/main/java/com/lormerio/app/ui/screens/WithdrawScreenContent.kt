/*
 * Shows the withdraw screen's scaffold content. The class holds the view model, the refresh flag,
 * the winnings, the tier list and the selected-tier state. Its invoke places the withdraw body
 * inside a pull-to-refresh layout whose gesture reloads the wallet.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lormerio.app.data.model.RedeemTierOffer
import com.lormerio.app.ui.components.PullRefreshLayout
import com.lormerio.app.ui.viewmodel.AppViewModel

/**
 * selectedTier is passed on as MutableState, so the body can change the caller's selection.
 */
internal class WithdrawScreenContent(
    private val viewModel: AppViewModel,
    private val isRefreshing: State<Boolean>,
    private val winnings: Double,
    private val redeemTiers: State<List<RedeemTierOffer>>,
    private val selectedTier: MutableState<RedeemTierOffer?>
) {
    // Scaffold content: wraps the withdraw body in a pull-to-refresh that reloads the wallet
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Reading the value here makes this composable recompose whenever the refresh flag
        // changes.
        val refreshing = isRefreshing.value
        // Keyed on viewModel, the same lambda is kept across recompositions and rebuilt only when
        // the view model changes.
        val onRefresh = remember(viewModel) { { viewModel.refreshWallet() } }
        PullRefreshLayout(
            isRefreshing = refreshing,
            onRefresh = onRefresh,
            modifier = Modifier.padding(padding).fillMaxSize(),
            content = { WithdrawScreenBody(winnings, redeemTiers, viewModel, selectedTier)() }
        )
    }
}
