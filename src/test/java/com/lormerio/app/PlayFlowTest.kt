/*
 * Home, games, matches, match detail, joining and result flows, run through MainActivity against
 * the stub backend as a logged-in seed user.
 */
package com.lormerio.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.lormerio.app.data.repository.AppRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The tests run as a logged-in seed user and walk from Home into hubs, games and match lists. Tab
 * counts such as "Upcoming (2)" and "Live (1)" come from the stub's seed matches.
 */
class PlayFlowTest : AppTestBase() {

    /**
     * A getter, so each use looks up the first vertically scrollable node again in the current
     * semantics tree, which is taken to be Home's list.
     */
    private val homeList get() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0]

    /** Home's hub cards sit in a row inside the page's list, which clickText's scroll doesn't move. */
    private fun openBattleRoyaleHub() {
        waitForText("Battle Royale")
        homeList.performScrollToNode(hasText("Battle Royale"))
        clickText("Battle Royale")
    }

    /** Home to a game's match list: the hub card, then the game card. */
    private fun openClassicRoyaleMatches() {
        openBattleRoyaleHub()
        waitForText("battle_royale") // the hub's game cards; Home's contest cards name the game too
        clickText("Classic Royale")
        // The tab count confirms the chosen game's match list has loaded before the caller clicks
        // anything.
        waitForText("Upcoming (2)")
    }

    /**
     * Searches the unmerged tree with substring matching, so text inside merged cards or longer
     * strings still counts; the result is true only when no node at all holds the text.
     */
    private fun absent(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()

    /**
     * Returns the node's top edge in root coordinates, used to compare on-screen vertical order.
     */
    private fun top(text: String) =
        compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun homeShowsUserCoinsTickerBannersContestsHubsAndRefreshes() {
        launch(ARJUN)
        waitForText("arjun")
        waitForText("750") // balance 500 + winnings 250
        waitForText("New season")
        waitForText("Squad Wars this weekend")
        waitForText("Evening Rush")
        waitForText("Clash Arena")
        // This match is not yet among the contests shown; the join below is what adds it.
        assertTrue(absent("Night Solo Cup"))
        // A join made elsewhere shows up in My Contests after a pull.
        runBlocking {
            // The join goes through a separate repository with its own login token, not through
            // the UI, so only a refresh can bring it onto the screen.
            val repo = AppRepository()
            val token = repo.login(ARJUN, PASSWORD).getOrThrow().token
            repo.joinMatch(3, listOf(7), listOf("ArjunX"), token).getOrThrow()
        }
        // A downward swipe on the list pulls it to refresh.
        homeList.performTouchInput { swipeDown() }
        waitForText("Night Solo Cup")
        clickText("Offers")
        waitForText("20% bonus on the 500 coin pack")
    }

    @Test
    fun hubListsItsActiveGamesAndAGameOpensItsMatches() {
        launch(ARJUN)
        openBattleRoyaleHub()
        waitForText("battle_royale")
        // The hub shows only its own games: "Night Royale" is missing here and from the full games
        // list too, and "Lone Wolf", which the games header lists, is not in this hub.
        assertTrue(absent("Night Royale"))
        assertTrue(absent("Lone Wolf"))
        clickText("Classic Royale")
        waitForText("Night Solo Cup")
    }

    @Test
    fun gamesHeaderListsEveryActiveGameAndAGameOpensItsMatches() {
        launch(ARJUN)
        waitForText("Battle Royale")
        homeList.performScrollToNode(hasText("Choose a game to play"))
        clickText("Choose a game to play")
        waitForText("Lone Wolf")
        waitForText("Clash Squad")
        assertTrue(absent("Night Royale"))
        clickText("Classic Royale")
        waitForText("Night Solo Cup")
    }

    @Test
    fun matchesSplitIntoLiveUpcomingAndCompletedTabs() {
        launch(ARJUN)
        openClassicRoyaleMatches()
        waitForText("Squad Wars")
        // The default tab shows upcoming matches only, so the live and completed matches stay
        // hidden until their tabs are chosen.
        assertTrue(absent("Evening Rush") && absent("Sunday Showdown"))
        clickText("Live (1)")
        waitForText("Evening Rush")
        assertTrue(absent("Night Solo Cup"))
        clickText("Completed")
        waitForText("Sunday Showdown")
        assertTrue(absent("Evening Rush"))
    }

    @Test
    fun joinedMatchDetailShowsInfoRulesAndRoom() {
        launch(ARJUN)
        clickText("Evening Rush", substring = true)
        waitForText("Match Details")
        // The room id and password show straight away, without joining, in the test of a match the
        // user has already joined.
        waitForText("552901")
        waitForText("rush9")
        waitForText("1st squad: 200", substring = true)
        clickText("Rules")
        waitForText("No emulators", substring = true)
    }

    @Test
    fun squadJoinTakesTwoSlotsWithNamesAndRevealsTheRoom() {
        launch(ARJUN)
        openClassicRoyaleMatches()
        clickText("Squad Wars", substring = true)
        waitForText("After you join this match", substring = true)
        clickText("Join Now")
        waitForText("Select up to 4 slots")
        // Slots are toggled by their number, and the Continue label counts the picks, here
        // "Continue (2)".
        clickText("1")
        clickText("2")
        clickText("Continue (2)")
        waitForText("Enter Player Names")
        // Each picked slot gets its own name field, labelled with the slot number and a letter.
        compose.onNode(hasSetTextAction() and hasText("Slot 1 - A name")).performTextInput("ArjunX")
        compose.onNode(hasSetTextAction() and hasText("Slot 2 - B name")).performTextInput("ArjunMate")
        clickText("Confirm Selection")
        waitForText("You've joined this match")
        clickText("View match")
        // The room details appear only after the join has gone through.
        waitForText("990431")
        waitForText("sqw20")
    }

    @Test
    fun confirmShowsInsufficientBalanceWhenTheFeeIsAboveTheWallet() {
        // A newly registered user is used so that the wallet holds less than this match's fee.
        val phone = "9555500001"
        runBlocking { AppRepository().register("newbie", phone, PASSWORD).getOrThrow() }
        launch(phone)
        openClassicRoyaleMatches()
        clickText("Join Now")
        waitForText("Select your slot")
        // With a single slot to pick, the prompt reads "Select your slot" and the button a plain
        // "Continue", unlike the squad flow.
        clickText("3")
        clickText("Continue")
        // The text is checked twice: once inside a longer message and once as an exact title.
        waitForText("Insufficient balance!", substring = true)
        waitForText("Insufficient Balance")
    }

    @Test
    fun getMatchesFiltersByStatusAndLeavesFinishedOutByDefault() = runBlocking {
        suspend fun ids(status: String?, gameId: Int? = null) =
            AppRepository().getMatches(gameId, status).getOrThrow().map { it.id }
        // With no status, completed matches 6 and 1 are left out. Status matching ignores case,
        // and gameId 1 narrows the upcoming matches to 3 and 4.
        assertEquals(listOf("2", "3", "5", "7", "4"), ids(null))
        assertEquals(listOf("2"), ids("live"))
        assertEquals(listOf("6", "1"), ids("COMPLETED"))
        assertEquals(listOf("3", "4"), ids("Upcoming", 1))
    }

    @Test
    fun resultDetailRanksWinnersByPlacement() {
        launch(ARJUN)
        openClassicRoyaleMatches()
        clickText("Completed")
        clickText("Sunday Showdown", substring = true)
        waitForText("Well played everyone!")
        waitForText("Blaze")
        // Each name's top edge is read in the expected ranking order; the list equals its own
        // sorted copy only if the rows go down the screen by placement.
        val order = listOf("ArjunX", "PriyaOP", "Ghost77", "Blaze").map { top(it) }
        assertEquals(order.sorted(), order)
    }
}
