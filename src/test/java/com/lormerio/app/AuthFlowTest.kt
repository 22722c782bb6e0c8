/*
 * Start, sign-up, log-in and log-out flows, run through MainActivity against the stub backend.
 */
package com.lormerio.app

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import com.lormerio.app.ui.viewmodel.logoutIfNotInGrace
import com.lormerio.stub.StubBackend
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Each test drives MainActivity through its screens with the helpers launch, clickText and
 * waitForText. Some tests change stub backend settings before launch or partway through, so the
 * order of setSetting calls against screen steps is part of what each test checks.
 */
class AuthFlowTest : AppTestBase() {

    @Test
    fun loginShowsServerMessageThenReachesHome() {
        launch()
        clickText("Login")
        waitForText("Forgot Password?")
        // Fields are found by a set-text action plus their label, so a button or heading with the
        // same text never matches; the Login button is picked by click action for the same reason.
        compose.onNode(hasSetTextAction() and hasText("Phone Number")).performTextInput(ARJUN)
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("wrong-password")
        compose.onNode(hasClickAction() and hasText("Login")).performClick()
        // The wrong password must bring up the server's refusal text while the form stays open for
        // a second try.
        waitForText("Invalid phone number or password")
        // Replacement swaps the field's whole content, whereas performTextInput would append
        // PASSWORD to "wrong-password".
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement(PASSWORD)
        compose.onNode(hasClickAction() and hasText("Login")).performClick()
        waitForText("Welcome back")
        waitForText("arjun")
    }

    @Test
    fun startShowsMaintenanceThenRetryShowsForcedUpdate() {
        // Both settings are set before launch, so the app's first settings load already sees
        // maintenance on.
        StubBackend.setSetting("maintenance_mode", "1")
        StubBackend.setSetting("maintenance_end", "2099-12-31 23:59")
        launch()
        waitForText("Under Maintenance")
        waitForText("Until 2099-12-31 23:59 (IST)")
        // Maintenance is switched off and a forced update switched on before Retry, so the start
        // screen has to reload settings and now show the update case; min_required_version 1.0.10
        // comes back as "New Version: v1.0.10".
        StubBackend.setSetting("maintenance_mode", "0")
        StubBackend.setSetting("force_update_enabled", "1")
        StubBackend.setSetting("min_required_version", "1.0.10")
        clickText("Retry")
        waitForText("New Update is Available")
        waitForText("New Version: v1.0.10")
    }

    @Test
    fun signUpOpensLegalPagesThenReachesHome() {
        launch()
        // The legal pages open from the sign-up form, and Back must return to that form, because
        // the fields below are filled on it.
        clickText("Terms & Conditions")
        waitForText("Players must be 18 or older")
        compose.onNodeWithContentDescription("Back").performClick()
        clickText("Privacy Policy")
        waitForText("We never sell your data")
        compose.onNodeWithContentDescription("Back").performClick()
        // Each label finds its text field, and performScrollTo brings fields below the fold into
        // view before typing.
        mapOf(
            "First Name" to "Neo", "Last Name" to "Anders", "Username" to "neo_one", "Phone Number" to "9811122233",
            "Email" to "neo@example.com", "Password" to "matrix99"
        ).forEach { (label, value) ->
            compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(value)
        }
        compose.onNode(hasClickAction() and hasText("Sign Up")).performScrollTo().performClick()
        // The new username showing means sign-up both succeeded and moved on to the logged-in
        // screen.
        waitForText("neo_one")
    }

    @Test
    fun forgotPasswordShowsToastWhenSupportUrlIsBlankElseOpensIt() {
        // A single space is used rather than an empty value, so the blank case covered is
        // whitespace only.
        StubBackend.setSetting("support_url", " ")
        val scenario = launch()
        clickText("Login")
        // Waiting for the setting before the click makes sure the app holds the blank value when
        // the button is pressed.
        waitForSetting("support_url", " ")
        clickText("Forgot Password?")
        waitForText("Customer support is not set yet.")
        StubBackend.setSetting("support_url", "https://example.com/help")
        // Moving down to CREATED and back to RESUMED runs the activity's resume path; the test
        // relies on that path fetching the new support_url, which waitForSetting then confirms.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForSetting("support_url", "https://example.com/help")
        assertEquals("https://example.com/help", urlOpenedBy { clickText("Forgot Password?") })
    }

    @Test
    fun profileLogoutThenBannedUserIsForcedOut() {
        // The test waits for the username straight after launch(ARJUN), with no login steps in
        // between.
        launch(ARJUN)
        waitForText("arjun")
        clickText("Profile")
        clickText("Logout")
        waitForText("Already have an account?")
        // BANNED logs in with the shared PASSWORD, so only the ban can end this session.
        logIn(BANNED)
        waitForText("Your account has been banned for cheating.")
        // The ban can land before the redirect to Home has run: then the user stays on Login,
        // else the logged-out redirect sends them to Register. Either way they are signed out.
        waitForText("Phone Number")
        // "Phone Number" appears on both possible screens, so the view model's isLoggedIn flag is
        // what proves the sign-out.
        assertFalse(viewModel().isLoggedIn.value)
    }

    /** A fresh login is trusted for its grace period; after it, the timed loop's refresh ends an expired session. */
    @Test
    fun expiredSessionLogsOutOnTheTimedLoopOnceGraceEnds() {
        launch()
        logIn(ARJUN)
        waitForText("arjun")
        val viewModel = viewModel()
        // Straight after the login the session is inside its grace period, so this call must leave
        // the user logged in.
        viewModel.logoutIfNotInGrace("in grace")
        assertTrue(viewModel.isLoggedIn.value)
        // The server expires sessions only after the grace check has passed, so the logout has to
        // come from a later refresh.
        StubBackend.expireSessions()
        // Two clocks are advanced: the main looper by 31 s for posted Android work, and the
        // compose main clock by 45 000 ms for composition-driven effects, so timed work on either
        // one passes its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        compose.mainClock.advanceTimeBy(45_000)
        waitForText("Session expired. Please log in again.")
        waitForText("Already have an account?")
    }

    /**
     * The helper fills the form and clicks Login but waits for no result; each caller then waits
     * for its own outcome, whether that is a ban, a home screen or an error.
     */
    private fun logIn(phone: String) {
        clickText("Login")
        waitForText("Forgot Password?")
        compose.onNode(hasSetTextAction() and hasText("Phone Number")).performTextInput(phone)
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput(PASSWORD)
        compose.onNode(hasClickAction() and hasText("Login")).performClick()
    }
}
