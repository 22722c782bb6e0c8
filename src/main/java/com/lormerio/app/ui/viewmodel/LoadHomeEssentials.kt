/*
 * Loads the profile and the wallet concurrently and returns only the wallet result, because the
 * profile result is awaited but discarded.
 */
package com.lormerio.app.ui.viewmodel

import com.lormerio.app.data.repository.AppRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun AppViewModel.loadHomeEssentials(
    userId: Int,
    token: String
): Result<AppRepository.WalletSnapshot> = coroutineScope {
    val profileDeferred = async { loadProfile(userId, token) }
    val walletDeferred = async { loadWallet(token) }
    profileDeferred.await()
    walletDeferred.await()
}
