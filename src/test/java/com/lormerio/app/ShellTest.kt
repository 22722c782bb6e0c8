/*
 * The app shell's flows run through MainActivity against the stub backend: background work while
 * logged in, the bottom tabs with their own back stacks, back twice to exit and the social links.
 */
package com.lormerio.app

import android.app.Application
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.firebase.messaging.FirebaseMessaging
import com.lormerio.stub.StubBackend
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * These tests check work the shell does by itself while logged in and the navigation around the
 * tabs. Each test launches as ARJUN and waits for the username before acting.
 */
class ShellTest : AppTestBase() {

    /**
     * Resets Coil after each test, so the image loader set in one test does not carry over to the
     * next.
     */
    @After
    fun resetImageLoader() {
        Coil.reset()
    }

    /** Image requests with no target are the view model's prefetch; the screens' images draw into one. */
    @Test
    fun backgroundWorkSyncsFcmTokenPrefetchesImagesAndRefreshesSettings() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A synchronized set, because the listener fills it inside the image loader while the test
        // reads it through waitForApp.
        val prefetched = Collections.synchronizedSet(mutableSetOf<Any>())
        Coil.setImageLoader(ImageLoader.Builder(app).eventListener(object : EventListener {
            override fun onStart(request: ImageRequest) {
                if (request.target == null) prefetched += request.data
            }
        }).build())
        val scenario = launch(ARJUN)
        waitForText("arjun")
        // The stub must hold, for ARJUN, the same FCM token that Firebase Messaging reports, which
        // shows the app sent it after login.
        waitForApp { StubBackend.fcmTokenOf(ARJUN) == FirebaseMessaging.getInstance().token.result }
        val images = listOf("banner_1.png", "banner_2.png", "hub_battle.png", "hub_clash.png")
        // Prefetch URLs are built as baseUrl + "images/" + file name, so each one has to match
        // that exactly.
        waitForApp { prefetched.containsAll(images.map { StubBackend.baseUrl + "images/" + it }) }
        StubBackend.setSetting("maintenance_active", "1")
        // The 45 000 ms jump lets the timed settings refresh run while Home is showing, so
        // maintenance appears without a relaunch.
        compose.mainClock.advanceTimeBy(45_000)
        waitForText("Under Maintenance")
        StubBackend.setSetting("maintenance_active", "0")
        // Pausing and resuming makes the app check settings again; with maintenance off it returns
        // to the logged-in screen.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("arjun")
    }

    @Test
    fun linksOpenAndTabsKeepTheirBackStacksAndBackTwiceExits() {
        val scenario = launch(ARJUN)
        waitForText("arjun")
        // Waits until the YouTube link has loaded before any link is clicked.
        waitForSetting("youtube_url", "https://youtube.com/@example")
        // WhatsApp is found by its content description, while the other links are found by their
        // visible text.
        assertEquals("https://wa.me/919000000000", urlOpenedBy { compose.onNodeWithContentDescription("WhatsApp").performClick() })
        assertEquals("https://t.me/example", urlOpenedBy { clickText("Telegram") })
        assertEquals("https://instagram.com/example", urlOpenedBy { clickText("Instagram") })
        assertEquals("https://youtube.com/@example", urlOpenedBy { clickText("YouTube") })

        clickText("Profile")
        clickText("Leaderboard")
        waitForText("ghost77")
        clickText("Wallet")
        waitForText("Best Packs")
        // Going back to the Profile tab shows Leaderboard again, so the tab kept its own stack
        // while Wallet was open; Back then returns to Profile's root, where Logout shows.
        clickText("Profile")
        waitForText("ghost77")
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Logout")
        clickText("Home")
        waitForText("Welcome back")

        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        // Back is sent straight through the dispatcher. The first press only shows a hint, and the
        // activity must not be finishing yet.
        activity.onBackPressedDispatcher.onBackPressed()
        waitForText("Press back again to exit")
        assertFalse(activity.isFinishing)
        // The second press finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
