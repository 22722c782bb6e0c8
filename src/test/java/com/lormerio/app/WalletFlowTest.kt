/*
 * Wallet flows run through MainActivity against the stub backend: the overview, buying coins
 * through the payment activity, redeeming winnings, transactions, leaderboard and offers; and
 * the payment deep link activity turning a return link into its result.
 */
package com.lormerio.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.lormerio.app.payment.PaymentDeepLinkActivity
import com.lormerio.app.payment.PaymentWebViewActivity
import com.lormerio.stub.StubBackend
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

class WalletFlowTest : AppTestBase() {

    /**
     * The launch scenario is returned so that buyFirstPack can reach MainActivity and hand the
     * payment result back to it.
     */
    private fun openWallet() = launch(ARJUN).also {
        clickText("Wallet")
        waitForText("Total Coins")
    }

    /** Top of [text]'s node, to check the order rows are shown in. */
    private fun topOf(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Taps the pack, checks the payment activity was opened for a stub order, runs that activity
     * on the order's page, follows the page's Pay link and hands its result back to MainActivity.
     */
    private fun buyFirstPack() {
        val scenario = openWallet()
        clickText("Add")
        waitForText("Select a coin package")
        clickText("50 Coins")
        // This holds the first activity started for a result whose target is
        // PaymentWebViewActivity.
        var started: ShadowActivity.IntentForResult? = null
        // MainActivity's notification permission request comes first; the payment activity is awaited.
        compose.waitUntil(10_000) {
            // The sequence drains Robolectric's queue of intents started for a result until it
            // runs dry. Intents aimed elsewhere, such as the permission request, are consumed and
            // skipped.
            scenario.onActivity { a ->
                started = generateSequence { shadowOf(a).nextStartedActivityForResult }
                    .firstOrNull { it.intent.component?.className == PaymentWebViewActivity::class.java.name }
            }
            started != null
        }
        // The same intent is passed to receiveResult, so Robolectric can match the result to the
        // request MainActivity made.
        val intent = started!!.intent
        // Robolectric does not run a started activity by itself, so the payment activity is built
        // and set up by hand from that intent.
        val payment = Robolectric.buildActivity(PaymentWebViewActivity::class.java, intent).setup().get()
        // The WebView is taken as the first child of the content frame, where the activity's
        // content view sits.
        val webView = payment.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as WebView
        val pageUrl = shadowOf(webView).lastLoadedUrl
        // After a reset, StubBackend numbers orders from the count of existing orders plus one, so
        // the first order is PAY000001.
        assertTrue(pageUrl, pageUrl.endsWith("pay/PAY000001"))
        // The page is fetched over HTTP from the stub, and the href of the anchor with id "pay" is
        // cut out. The stub writes "success" or "failed" into that link according to paymentsPaid.
        val payLink = Regex("id=\"pay\" href=\"([^\"]+)\"").find(URL(pageUrl).readText())!!.groupValues[1]
        // This stands in for a tap on the Pay link. A true return means the activity handles the
        // link itself instead of loading it, and it must finish right after.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, linkRequest(payLink)))
        assertTrue(payment.isFinishing)
        // The shadow keeps the result code and intent the activity set before finishing.
        val result = shadowOf(payment)
        scenario.onActivity { shadowOf(it).receiveResult(intent, result.resultCode, result.resultIntent) }
    }

    /**
     * This is a main-frame GET with a gesture, as a tapped link would produce.
     */
    private fun linkRequest(link: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun walletShowsStubBalanceAndWinnings() {
        openWallet()
        // The seed's deposit balance of 500 plus winnings of 250 shows as a total of 750.
        waitForText("🪙 750")
        compose.onNodeWithText("500").assertExists()
        compose.onNodeWithText("250").assertExists()
    }

    @Test
    fun unpaidPurchaseShowsFailureAndUnlocksCards() {
        buyFirstPack()
        // In the unpaid case the stub's Pay link says "failed", and both pack cards must be
        // clickable again afterwards.
        waitForText("Payment failed")
        compose.onNode(hasClickAction() and hasText("50 Coins")).assertIsEnabled()
        compose.onNode(hasClickAction() and hasText("500 Coins")).assertIsEnabled()
    }

    @Test
    fun paidPurchaseIsVerifiedAndGrowsBalance() {
        // This is set before buying, so the page's link says "success" and verify-payment credits
        // the order.
        StubBackend.paymentsPaid = true
        buyFirstPack()
        waitForText("Payment complete")
        waitForText("Total Coins")
        // 750 plus the 50 coins bought gives 800. Bought coins go to the deposit balance, which
        // goes from 500 to 550.
        waitForText("🪙 800")
        compose.onNodeWithText("550").assertExists()
    }

    @Test
    fun redeemWithinWinningsIsAcceptedAndPastThemRefused() {
        openWallet()
        clickText("Redeem")
        compose.onNode(hasSetTextAction()).performTextInput("arjun@upi")
        // 500 coins is more than the 250 in winnings, so the stub refuses, and its message is
        // shown as is.
        clickText("500 COINS = 450 INR")
        compose.onNode(hasClickAction() and hasText("Redeem")).performClick()
        waitForText("Insufficient winnings: you have 250 coins to redeem")
        clickText("100 COINS = 90 INR")
        compose.onNode(hasClickAction() and hasText("Redeem")).performClick()
        waitForText("Withdrawal requested")
        // Redeeming 100 coins from the 250 in winnings leaves 150.
        waitForText("🪙 150")
        compose.onNodeWithContentDescription("Back").performClick()
        clickText("History")
        // The stub describes the withdrawal as "Redeem to" followed by the method and account,
        // which shows the app sent UPI as the method.
        waitForText("Redeem to UPI: arjun@upi")
    }

    @Test
    fun transactionHistoryListsNewestFirst() {
        openWallet()
        clickText("History")
        waitForText("Prize: Sunday Showdown #1")
        // The stub orders transactions by id, highest first, so a newer row must have a smaller
        // top coordinate.
        assertTrue(topOf("Prize: Sunday Showdown #1") < topOf("Entry fee: Sunday Showdown #1 (1 slot)"))
        assertTrue(topOf("Entry fee: Sunday Showdown #1 (1 slot)") < topOf("Coins added"))
    }

    @Test
    fun leaderboardShowsStubRanking() {
        launch(ARJUN)
        clickText("Dashboard")
        waitForText("ghost77")
        // Without a type the stub ranks rows by earnings, which puts ghost77 above arjun and arjun
        // above priya.
        assertTrue(topOf("ghost77") < topOf("arjun") && topOf("arjun") < topOf("priya"))
        compose.onNodeWithText("14 wins · 410 kills").assertExists()
    }

    @Test
    fun offersShowStubBanners() {
        launch(ARJUN)
        clickText("Offers")
        waitForText("20% bonus on the 500 coin pack")
    }

    /** Each status word of the return link reduces to one result; only success is RESULT_OK. */
    @Test
    fun paymentDeepLinkTurnsLinkIntoResult() {
        // Status words are matched without case, and "completed" counts as success. "pending", as
        // well as a link with no status, both become cancelled. A link without order_id still
        // gives success, with no order id text.
        val cases = listOf(
            "status=PAID&order_id=PAY7" to Triple(Activity.RESULT_OK, "success", "PAY7"),
            "status=completed&order_id=PAY7" to Triple(Activity.RESULT_OK, "success", "PAY7"),
            "status=fail&order_id=PAY7" to Triple(Activity.RESULT_CANCELED, "failed", "PAY7"),
            "status=timeout&order_id=PAY7" to Triple(Activity.RESULT_CANCELED, "timeout", "PAY7"),
            "status=pending&order_id=PAY7" to Triple(Activity.RESULT_CANCELED, "cancelled", "PAY7"),
            "order_id=PAY7" to Triple(Activity.RESULT_CANCELED, "cancelled", "PAY7"),
            "status=success" to Triple(Activity.RESULT_OK, "success", ""),
        )
        for ((query, expected) in cases) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("lormerio://payment?$query"))
            // Only create() is run: the activity reads the link and finishes within onCreate, as
            // isFinishing confirms.
            val activity = Robolectric.buildActivity(PaymentDeepLinkActivity::class.java, link).create().get()
            val shadow = shadowOf(activity)
            assertTrue(query, activity.isFinishing)
            val actual = Triple(
                shadow.resultCode,
                shadow.resultIntent.getStringExtra("status"),
                shadow.resultIntent.getStringExtra("order_id")
            )
            // The query is the assertion message, so a failure names its case.
            assertEquals(query, expected, actual)
        }
    }
}
