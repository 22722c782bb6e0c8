/*
 * Stands in for the app's backend server, which can't be had here: the in-memory records that
 * the stand-in works on. They are loaded from seed.json, whose keys are the snake_case names of
 * the server's JSON; the static lists are read straight into the app's own Api* transport types.
 */
package com.lormerio.stub

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.lormerio.app.data.network.ApiAnnouncement
import com.lormerio.app.data.network.ApiBanner
import com.lormerio.app.data.network.ApiChallenge
import com.lormerio.app.data.network.ApiCoinPack
import com.lormerio.app.data.network.ApiCommunityPost
import com.lormerio.app.data.network.ApiGame
import com.lormerio.app.data.network.ApiGameHub
import com.lormerio.app.data.network.ApiLeaderboard
import com.lormerio.app.data.network.ApiRedeemTier
import com.lormerio.app.data.network.ApiSupportChatMessage
import com.lormerio.app.data.network.ApiTransaction
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

internal val IST: ZoneId = ZoneId.of("Asia/Kolkata")
private val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** The current India time in the server's "yyyy-MM-dd HH:mm:ss" form. */
internal fun now(): String = LocalDateTime.now(IST).format(STAMP)

internal class UserRec(
    var id: Int = 0,
    var userCode: String = "",
    var username: String = "",
    var phone: String = "",
    var password: String = "",
    var email: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var avatar: String = "",
    var gameUid: String = "",
    var balance: Double = 0.0,
    var winnings: Double = 0.0,
    var referralCode: String = "",
    var referredBy: String = "",
    var isVerified: Boolean = false,
    var isBanned: Boolean = false,
    var banReason: String = "",
    var createdAt: String = "",
    var fcmToken: String = "",
    /** Highest community post id this user has marked read; newer posts count as unread. */
    var communityReadId: Int = 0
)

/** One taken slot; userId 0 is a player with no account in the seed. */
internal class ParticipantRec(
    var userId: Int = 0,
    var username: String = "",
    var inGameName: String = "",
    var slotNumber: Int = 0,
    var kills: Int = 0,
    var placement: Int = 0,
    var prizeWon: Double = 0.0
)

/** status is upcoming, live or completed; slots run from 1 to totalPlayers. */
internal class MatchRec(
    var id: Int = 0,
    var gameId: Int = 0,
    var eventName: String = "",
    var matchSchedule: String = "",
    var totalPlayers: Int = 0,
    var winPrize: Double = 0.0,
    var entryFee: Double = 0.0,
    var matchType: String = "",
    var matchMode: String = "",
    var status: String = "upcoming",
    var roomId: String = "",
    var roomPassword: String = "",
    var mapType: String = "",
    var perKillPrize: Double = 0.0,
    var youtubeUrl: String = "",
    var bannerImageUrl: String = "",
    var versionType: String = "",
    var rulesText: String = "",
    var prizeDistribution: String = "",
    var resultNote: String = "",
    var participants: MutableList<ParticipantRec> = mutableListOf()
)

internal class NotificationRec(
    var id: Int = 0,
    var userId: Int = 0,
    var title: String = "",
    var message: String = "",
    var linkUrl: String = "",
    var type: String = "",
    var createdAt: String = "",
    var isRead: Boolean = false
)

internal class BannerRec(
    var id: Int = 0,
    var title: String = "",
    var imageUrl: String = "",
    var linkUrl: String = "",
    var isActive: Boolean = true
)

/** A coin purchase; its pending DEPOSIT transaction is txId until the gateway reports it paid. */
internal class Order(val id: String, val userId: Int, val coins: Int, val amountInr: Double, val txId: Int) {
    var paid = false
}

internal class Session(val userId: Int, var expiresAt: Long)

/** Everything the stand-in knows; one instance per seed load. */
internal class StubState(
    val settings: MutableMap<String, String> = mutableMapOf(),
    val appDeveloper: Map<String, String> = emptyMap(),
    val users: MutableList<UserRec> = mutableListOf(),
    val hubs: List<ApiGameHub> = emptyList(),
    val games: List<ApiGame> = emptyList(),
    val matches: MutableList<MatchRec> = mutableListOf(),
    val banners: List<BannerRec> = emptyList(),
    val offerBanners: List<ApiBanner> = emptyList(),
    val announcements: List<ApiAnnouncement> = emptyList(),
    val communityPosts: List<ApiCommunityPost> = emptyList(),
    val supportChat: MutableList<ApiSupportChatMessage> = mutableListOf(),
    val notifications: MutableList<NotificationRec> = mutableListOf(),
    val transactions: MutableList<ApiTransaction> = mutableListOf(),
    val challenges: MutableList<ApiChallenge> = mutableListOf(),
    val coinPacks: List<ApiCoinPack> = emptyList(),
    val redeemTiers: List<ApiRedeemTier> = emptyList(),
    val leaderboard: List<ApiLeaderboard> = emptyList()
) {
    /** Bearer token → session. */
    @Transient val sessions = mutableMapOf<String, Session>()
    @Transient val orders = mutableMapOf<String, Order>()

    companion object {
        private val relativeHours = Regex("([+-]\\d+)h")

        /**
         * Reads seed.json from the class path (or from stubs/backend when run from the project
         * root). A match_schedule such as "+26h" becomes that many hours from now.
         */
        fun load(): StubState {
            val text = StubState::class.java.getResourceAsStream("/seed.json")?.use { it.readBytes().decodeToString() }
                ?: File("stubs/backend/seed.json").takeIf { it.isFile }?.readText()
                ?: error("seed.json is neither on the class path nor in stubs/backend")
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            return gson.fromJson(text, StubState::class.java).apply {
                matches.forEach { m ->
                    relativeHours.matchEntire(m.matchSchedule)?.let {
                        m.matchSchedule = LocalDateTime.now(IST).plusHours(it.groupValues[1].toLong()).format(STAMP)
                    }
                }
            }
        }
    }
}
