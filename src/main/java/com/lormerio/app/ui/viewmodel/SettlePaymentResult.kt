/*
 * Settles a payment web view result. A blank order ID or a non-success status ends the payment
 * with a toast. A success polls verifyPayment up to ten times, two seconds apart. On confirmation
 * it applies the wallet snapshot and reloads transactions.
 */
package com.lormerio.app.ui.viewmodel

import kotlinx.coroutines.delay

internal suspend fun AppViewModel.settlePaymentResult(orderId: String, status: String) {
    if (orderId.isBlank()) {
        _paymentInProgress.value = false
        // A blank order with status cancelled ends silently, and any other status shows the cancel
        // toast.
        if (status != "cancelled") showAppToast("Payment cancel")
        return
    }
    if (status != "success") {
        _paymentInProgress.value = false
        val message = if (status == "timeout") "Payment timed out" else if (status == "failed") "Payment failed" else "Payment cancel"
        showAppToast(message)
        return
    }
    _isLoading.value = true
    var confirmed = false
    // Poll the server until the payment is confirmed or the attempts run out
    for (attempt in 0 until 10) {
        val res = repo.verifyPayment(orderId, false, _authToken.value)
        if (res.isSuccess) {
            confirmed = true
            val verified = res.getOrThrow()
            applyWalletSnapshot(verified.balance, verified.winnings)
            _paymentCompleted.value = true
            showAppToast("Payment complete")
            loadTransactions()
            break
        }
        // Only the tenth failure's message is stored, and a null message lets the fallback below
        // apply.
        if (attempt == 9) {
            res.exceptionOrNull()?.let { _errorMessage.value = it.message }
        }
        delay(2000)
    }
    _isLoading.value = false
    _paymentInProgress.value = false
    if (!confirmed) {
        _errorMessage.value = _errorMessage.value ?: "Could not verify payment. Contact support with order $orderId"
    }
}
