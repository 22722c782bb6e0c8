/*
 * Lists each navigation destination as a singleton object holding one route string. Routes with
 * brace placeholders come with a createRoute function that builds the concrete path by putting the
 * argument where the placeholder was. Callers should use createRoute rather than the raw route for
 * these destinations.
 */
package com.lormerio.app.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Welcome : Screen("welcome")
    object Login : Screen("login")
    object Register : Screen("register")
    /**
     * Home's route is also the route of the HOME bottom tab.
     */
    object Home : Screen("home")
    object Games : Screen("games")
    object Community : Screen("community")
    /**
     * MyProfile and Profile are separate destinations with different routes, my_profile and
     * profile.
     */
    object MyProfile : Screen("my_profile")
    object Wallet : Screen("wallet")
    object TransactionHistory : Screen("transactions")
    object Settings : Screen("settings")
    object PrivacyPolicy : Screen("privacy_policy")
    object TermsConditions : Screen("terms_conditions")
    object Profile : Screen("profile")
    object Notifications : Screen("notifications")
    /**
     * gameId is inserted exactly as given, so "g1" gives matches/g1.
     */
    object Matches : Screen("matches/{gameId}") {
        fun createRoute(gameId: String) = "matches/$gameId"
    }
    object MatchDetail : Screen("match_detail/{matchId}") {
        fun createRoute(matchId: String) = "match_detail/$matchId"
    }
    object Leaderboard : Screen("leaderboard")
    object Shop : Screen("shop")
    object Challenges : Screen("challenges")
    object Referral : Screen("referral")
    object JoinSlot : Screen("join_slot/{matchId}") {
        fun createRoute(matchId: String) = "join_slot/$matchId"
    }
    /**
     * Slots are sorted and then joined by commas, so matchId m7 with slots [3, 1, 2] gives
     * join_confirm/m7/1,2,3. Any order of the same slots yields the same route. An empty list
     * leaves an empty last segment.
     */
    object JoinConfirm : Screen("join_confirm/{matchId}/{slots}") {
        fun createRoute(matchId: String, slots: List<Int>): String {
            val slotStr = slots.sorted().joinToString(",")
            return "join_confirm/$matchId/$slotStr"
        }
    }
    object MatchResultDetail : Screen("match_result/{matchId}") {
        fun createRoute(matchId: String) = "match_result/$matchId"
    }
    object Withdraw : Screen("withdraw")
    object AddMoney : Screen("add_money")
    object Lottery : Screen("lottery")
    object Offers : Screen("offers")
    object Announcements : Screen("announcements")
    object SupportChat : Screen("support_chat")
    object AppDeveloper : Screen("app_developer")
    /**
     * ChatsSupport, route chats_support, backs the Support bottom tab and is distinct from
     * SupportChat.
     */
    object ChatsSupport : Screen("chats_support")
    object HubGames : Screen("hub_games/{hubId}") {
        fun createRoute(hubId: String) = "hub_games/$hubId"
    }
}
