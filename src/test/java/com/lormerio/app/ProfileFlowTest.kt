/*
 * Profile and the info screens it and Home open, run through MainActivity against the stub
 * backend: the profile card, My Profile's names and password, and the announcements,
 * notifications, referral, settings, legal and developer screens.
 */
package com.lormerio.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso.pressBack
import org.junit.Test

/**
 * Each test starts logged in and moves between Profile and the screens it opens, using pressBack
 * to return.
 */
class ProfileFlowTest : AppTestBase() {

    /**
     * Matches only editable fields, so a button or heading with the same label is ignored.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** Waits for the app's snackbar message and then for it to go, so it covers nothing below. */
    private fun toast(text: String) {
        waitForText(text)
        // Polls for up to 10 000 ms until no node holds the text.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun profileCardAndMyProfileNamesAndPassword() {
        launch(ARJUN)
        clickText("Profile")
        // The card shows the user code with an "ID: " prefix.
        waitForText("ID: LM100001")
        // An exact match, so the name must be a node's whole text rather than part of a longer
        // string.
        waitForText("arjun", substring = false)
        clickText("My Profile")
        waitForText("Mehta")
        field("First Name").performTextReplacement("Arjunan")
        field("Last Name").performTextReplacement("Rao")
        clickText("Save Changes")
        toast("Profile updated")
        // Leaving and reopening My Profile makes it reload, so the new names below must come from
        // what was saved.
        pressBack()
        clickText("My Profile")
        waitForText("Arjunan")
        // An exact match, so "Rao" is not found inside some longer text.
        waitForText("Rao", substring = false)

        // A wrong old password must be refused with the server's own text before the right one is
        // tried.
        field("Old Password").performTextInput("not-my-password")
        field("New Password").performTextInput("newpass77")
        field("Confirm New Password").performTextInput("newpass77")
        clickText("Update Password")
        toast("Current password is incorrect")
        // All three fields are replaced rather than appended to, because they still hold the first
        // attempt.
        field("Old Password").performTextReplacement(PASSWORD)
        field("New Password").performTextReplacement("newpass77")
        field("Confirm New Password").performTextReplacement("newpass77")
        clickText("Update Password")
        toast("Password changed successfully")

        pressBack()
        clickText("Logout")
        clickText("Login")
        field("Phone Number").performTextInput(ARJUN)
        field("Password").performTextInput(PASSWORD)
        compose.onNode(hasClickAction() and hasText("Login")).performClick()
        // The old password now fails, which shows that the change reached the server.
        waitForText("Invalid phone number or password")
        field("Password").performTextReplacement("newpass77")
        compose.onNode(hasClickAction() and hasText("Login")).performClick()
        waitForText("Welcome back")
    }

    @Test
    fun infoScreensShowWhatTheServerServes() {
        launch(ARJUN)
        // The first banner has no link of its own, so its button opens the announcements.
        clickText("Join Now")
        waitForText("Season 4 starts on Monday with new maps.")
        waitForText("Redeem requests are paid within 24 hours.")
        pressBack()
        clickText("Profile")
        clickText("Refer & Earn")
        // The screen shows the user's referral code.
        waitForText("ARJUN1")
        pressBack()
        clickText("Settings")
        waitForText("App Version")
        // Settings shows this version string.
        waitForText("1.0.3")
        pressBack()
        clickText("Privacy Policy")
        waitForText("We never sell your data.")
        pressBack()
        clickText("Terms & Conditions")
        waitForText("Players must be 18 or older.")
        pressBack()
        clickText("App Developer")
        waitForText("Built and run by the Lormerio team.")
        waitForText("dev@example.com")
        pressBack()

        clickText("Notifications")
        waitForText("235 coins from Sunday Showdown were added to your winnings.")
        waitForText("Thanks for joining.")
        pressBack()
        // Back from Notifications returns to the profile card, which means Notifications was
        // opened from Profile.
        waitForText("ID: LM100001")
    }
}
