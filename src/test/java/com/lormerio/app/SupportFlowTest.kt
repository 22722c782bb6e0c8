/*
 * The Support tab (support chat, community, unread badges) and the challenges screen, run through
 * MainActivity against the stub backend.
 */
package com.lormerio.app

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso.pressBack
import org.junit.Test
import org.robolectric.annotation.Config

class SupportFlowTest : AppTestBase() {

    /** The merged node of a Support-tab entry showing [count] as its badge. */
    private fun entryBadge(title: String, count: String) = hasText(title) and hasText(count)

    private fun waitGone(title: String, count: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(entryBadge(title, count)).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun supportBadgeChatAndCommunity() {
        launch(ARJUN)
        // One unread support reply and two unread posts in the seed: the tab's badge is their sum.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Support") and hasText("3")).fetchSemanticsNodes().isNotEmpty() }
        clickText("Support")
        compose.waitUntil(10_000) { compose.onAllNodes(entryBadge("Customer Support", "1")).fetchSemanticsNodes().isNotEmpty() }
        clickText("Customer Support")
        waitForText("It was sent to your UPI this morning.")
        compose.onNode(hasSetTextAction()).performTextInput("Where is my prize?")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("Where is my prize?") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()
        }
        pressBack()
        waitForText("Chats & Support")
        waitGone("Customer Support", "1")
        compose.onNode(entryBadge("Community", "2")).assertExists()
        clickText("Community")
        waitForText("Read the rules before joining your first match.")
        waitForText("Short maintenance on Sunday night")
        pressBack()
        waitGone("Community", "2")
    }

    /**
     * Challenges opens from the Profile tab's row. The narrow width works around Robolectric's
     * endless layout of a dialog holding a text field on screens wider than 320dp
     * (robolectric/robolectric#8460).
     */
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun challengeCreatedThenAcceptedBySecondUser() {
        launch(ARJUN)
        clickText("Profile")
        clickText("Challenges")
        clickText("Create")
        clickText("LW 1 V 1")
        compose.onNode(hasSetTextAction()).performTextReplacement("75")
        compose.onNode(hasText("Create") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Challenge created!")
        waitForText("CH0003 · LW 1 V 1")

        launch(PRIYA)
        clickText("Profile")
        clickText("Challenges")
        waitForText("CH0003 · LW 1 V 1")
        clickText("Accept")
        waitForText("Challenge accepted")
        clickText("Active")
        waitForText("By arjun vs priya")
        pressBack()
        waitForText("ID: LM100002")
    }
}
