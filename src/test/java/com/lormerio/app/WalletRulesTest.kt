/*
 * Rules the wallet flows rest on: how a payment result is settled, wallet and transaction loads
 * against the stub backend (their failures and the page loop).
 */
package com.lormerio.app

import androidx.test.core.app.ApplicationProvider
import com.lormerio.app.ui.viewmodel.AppViewModel
import com.lormerio.app.ui.viewmodel.settlePaymentResult
import com.lormerio.app.ui.viewmodel.loadWallet
import com.lormerio.stub.StubBackend
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class WalletRulesTest : AppTestBase() {

    private fun loggedInViewModel() = AppViewModel(ApplicationProvider.getApplicationContext()).also { vm ->
        vm._authToken.value = runBlocking { vm.repo.login(ARJUN, PASSWORD).getOrThrow().token }
        vm._isLoggedIn.value = true
    }

    /** Blank orders and non-success statuses end at once; an unconfirmed success keeps the server's last word. */
    @Test
    fun paymentResultSettlesEachOutcome() = runTest {
        val vm = loggedInViewModel()
        vm.settlePaymentResult("", "cancelled")
        assertNull(vm.toastMessage.value)
        vm.settlePaymentResult("", "failed")
        assertEquals("Payment cancel", vm.toastMessage.value)
        vm.settlePaymentResult("PAY000009", "timeout")
        assertEquals("Payment timed out", vm.toastMessage.value)

        val orderId = vm.startCoinPurchase(1).getOrThrow().second
        vm.settlePaymentResult(orderId, "success")
        assertEquals("Payment not received for order $orderId", vm.errorMessage.value)
        assertFalse(vm.paymentInProgress.value || vm.isLoading.value || vm.paymentCompleted.value)
    }

    /** The wallet applies only a good answer; every transaction page is gathered, newest first. */
    @Test
    fun walletAndTransactionLoadsAgainstStub() = runTest {
        val vm = loggedInViewModel()
        val token = vm._authToken.value
        assertEquals(750.0, vm.loadWallet(token).getOrThrow().total, 0.0)
        repeat(101) { vm.repo.withdraw(1.0, "UPI", "a@upi", token).getOrThrow() }
        val rows = vm.repo.getTransactions(token).getOrThrow()
        assertEquals(104, rows.size)
        assertEquals(listOf("104", "103"), rows.take(2).map { it.id })
        assertEquals("1", rows.last().id)

        StubBackend.expireSessions()
        val expired = "Session expired, please log in again"
        assertEquals(expired, vm.loadWallet(token).exceptionOrNull()?.message)
        assertEquals(500.0, vm.balance.value, 0.0)
        assertEquals(expired, vm.repo.getTransactions(token).exceptionOrNull()?.message)
    }
}
