/*
 * Fetches the wallet, applies the balance and winnings only on success, and returns the result
 * unchanged.
 */
package com.lormerio.app.ui.viewmodel

import com.lormerio.app.data.repository.AppRepository

internal suspend fun AppViewModel.loadWallet(token: String): Result<AppRepository.WalletSnapshot> {
    val result = repo.getWallet(token)
    result.onSuccess { applyWalletSnapshot(it.balance, it.winnings) }
    return result
}
