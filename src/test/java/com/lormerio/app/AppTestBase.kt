/*
 * Shared set-up of the app tests: the stub backend runs on the address the app's setting names,
 * each test starts from the seed data and an empty login store, and MainActivity is launched the
 * way a user starts the app, optionally with a stored login made through the app's own repository.
 */
package com.lormerio.app

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lormerio.app.data.network.TokenManager
import com.lormerio.app.data.repository.AppRepository
import com.lormerio.app.ui.viewmodel.AppViewModel
import com.lormerio.stub.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
abstract class AppTestBase {

    @get:Rule
    val compose = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun resetBackendAndLogin() {
        StubBackend.reset()
        runBlocking { TokenManager(ApplicationProvider.getApplicationContext()).clearAuth() }
    }

    @After
    fun closeActivity() {
        scenario?.close()
    }

    /** Starts the app; with a phone, first stores that seed user's login as a real sign-in would. */
    fun launch(phone: String? = null, password: String = PASSWORD): ActivityScenario<MainActivity> {
        scenario?.close()
        if (phone != null) {
            runBlocking {
                val auth = AppRepository().login(phone, password).getOrThrow()
                TokenManager(ApplicationProvider.getApplicationContext())
                    .saveAuthData(auth.token, auth.user.id, auth.user.username.orEmpty(), phone, auth.user.userCode)
            }
        }
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    /**
     * Waits for real network replies: the stub answers on its own threads. The app's clock moves
     * one frame a poll, so a snackbar's few seconds can't pass unseen within a single idle wait.
     */
    fun waitForText(text: String, substring: Boolean = true, timeoutMs: Long = 20_000) {
        compose.mainClock.autoAdvance = false
        try {
            compose.waitUntil(timeoutMs) {
                compose.mainClock.advanceTimeByFrame()
                compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true)
                    .fetchSemanticsNodes().isNotEmpty()
            }
        } finally {
            compose.mainClock.autoAdvance = true
        }
    }

    /** Clicks the first node showing the text, scrolled into view first where it sits in a scrolling list. */
    fun clickText(text: String, substring: Boolean = false) {
        waitForText(text, substring)
        val node = compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true)[0]
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** The one view model LormerioApp shares, as its viewModel() call gets it from the activity. */
    fun viewModel(): AppViewModel {
        lateinit var viewModel: AppViewModel
        scenario!!.onActivity { viewModel = ViewModelProvider(it)[AppViewModel::class.java] }
        return viewModel
    }

    /** Waits for app state the screen doesn't show, letting the main thread run the app's coroutines meanwhile. */
    fun waitForApp(condition: () -> Boolean) {
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            condition()
        }
    }

    /** Waits until the app holds this server setting (it re-reads settings on each resume). */
    fun waitForSetting(key: String, value: String) {
        val viewModel = viewModel()
        waitForApp { viewModel.settings.value[key] == value }
    }

    /** Runs the action and returns the address of the ACTION_VIEW intent it started, if any. */
    fun urlOpenedBy(action: () -> Unit): String? {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        generateSequence { app.nextStartedActivity }.count()
        action()
        return generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.dataString
    }

    companion object {
        const val ARJUN = "9876543210"
        const val PRIYA = "9123456780"
        const val BANNED = "9000000003"
        const val PASSWORD = "secret123"

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }
}
