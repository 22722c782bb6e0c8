/*
 * Start, sign-up, log-in and log-out jobs, run through MainActivity against the stub backend.
 */
package com.lormerio.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Test

class AuthFlowTest : AppTestBase() {

    @Test
    fun loginShowsServerMessageThenReachesHome() {
        launch()
        clickText("Login")
        waitForText("Forgot Password?")
        compose.onNode(hasSetTextAction() and hasText("Phone Number")).performTextInput(ARJUN)
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("wrong-password")
        compose.onNode(hasClickAction() and hasText("Login")).performClick()
        waitForText("Invalid phone number or password")
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextReplacement(PASSWORD)
        compose.onNode(hasClickAction() and hasText("Login")).performClick()
        waitForText("Welcome back")
        waitForText("arjun")
    }
}
