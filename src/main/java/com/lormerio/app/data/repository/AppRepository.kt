/*
 * Converts network response objects into domain models: numeric ids become strings, null strings
 * become empty, and status or type strings that fail to parse fall back to a fixed enum default
 * instead of throwing. Each function is independent and keeps no state. toMatch and toMatchResult
 * share normalizeMatchMode, so mode labels come out the same in both.
 */
package com.lormerio.app.data.repository

import com.lormerio.app.data.model.Announcement
import com.lormerio.app.data.model.AppNotification
import com.lormerio.app.data.model.Challenge
import com.lormerio.app.data.model.ChallengeStatus
import com.lormerio.app.data.model.CoinPackOffer
import com.lormerio.app.data.model.CommunityPost
import com.lormerio.app.data.model.Game
import com.lormerio.app.data.model.GameHub
import com.lormerio.app.data.model.HomeBanner
import com.lormerio.app.data.model.LeaderboardEntry
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchParticipant
import com.lormerio.app.data.model.MatchResult
import com.lormerio.app.data.model.MatchResultWinner
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.data.model.RedeemTierOffer
import com.lormerio.app.data.model.SupportChatMessage
import com.lormerio.app.data.model.Transaction
import com.lormerio.app.data.model.TransactionStatus
import com.lormerio.app.data.model.TransactionType
import com.lormerio.app.data.model.User
import com.lormerio.app.data.network.ApiChallenge
import com.lormerio.app.data.network.ApiCreatePaymentData
import com.lormerio.app.data.network.ApiGame
import com.lormerio.app.data.network.ApiGameHub
import com.lormerio.app.data.network.ApiHelper
import com.lormerio.app.data.network.ApiLeaderboard
import com.lormerio.app.data.network.ApiMatch
import com.lormerio.app.data.network.ApiMatchResult
import com.lormerio.app.data.network.ApiNotification
import com.lormerio.app.data.network.ApiSupportChatMessage
import com.lormerio.app.data.network.ApiTransaction
import com.lormerio.app.data.network.ApiUser
import com.lormerio.app.data.network.ApiVerifyPaymentData
import com.lormerio.app.data.network.ApiWithdrawData
import com.lormerio.app.data.network.AuthData
import com.lormerio.app.data.network.ChangePasswordRequest
import com.lormerio.app.data.network.CreateChallengeRequest
import com.lormerio.app.data.network.CreatePaymentRequest
import com.lormerio.app.data.network.JoinMatchRequest
import com.lormerio.app.data.network.LoginRequest
import com.lormerio.app.data.network.RegisterRequest
import com.lormerio.app.data.network.RetrofitClient
import com.lormerio.app.data.network.UpdateMatchInGameNameRequest
import com.lormerio.app.data.network.UpdateUserRequest
import com.lormerio.app.data.network.VerifyPaymentRequest
import com.lormerio.app.data.network.WithdrawRequestBody

// ─── Extension functions for Api* → domain model mapping ─────────────────────

fun ApiGame.toGame(): Game = Game(
  id = id.toString(),
  hubId = hubId?.toString().orEmpty(),
  name = name,
  imageUrl = imageUrl,
  type = type,
  isActive = isActive,
  totalMatches = totalMatches,
  activePlayers = activePlayers,
  rulesText = rulesText
)

/**
 * A null result note becomes empty, and both the note and each winner's in-game name are trimmed,
 * so they carry no leading or trailing whitespace.
 */
fun ApiMatchResult.toMatchResult(): MatchResult = MatchResult(
  id = id.toString(),
  gameName = gameName,
  eventName = eventName,
  matchMode = normalizeMatchMode(matchMode),
  matchSchedule = matchSchedule,
  winPrize = winPrize,
  resultNote = (resultNote ?: "").trim(),
  winners = winners.map { winner ->
    MatchResultWinner(
      username = winner.username,
      inGameName = winner.inGameName.trim(),
      prizeWon = winner.prizeWon,
      kills = winner.kills,
      placement = winner.placement
    )
  }
)

/**
 * The status is upper-cased before valueOf, so a lowercase server value still matches, and any
 * unmatched value becomes UPCOMING. Null lists become empty, a missing slot number becomes 0, and
 * a null or blank versionType becomes TPP.
 */
fun ApiMatch.toMatch(): Match = Match(
  id = id.toString(),
  gameId = gameId.toString(),
  gameName = gameName,
  eventName = eventName,
  matchSchedule = matchSchedule,
  totalPlayers = totalPlayers,
  joinedPlayers = joinedPlayers,
  winPrize = winPrize,
  entryFee = entryFee,
  matchType = matchType,
  matchMode = normalizeMatchMode(matchMode),
  status = try { MatchStatus.valueOf(status.uppercase()) } catch (_: Exception) { MatchStatus.UPCOMING },
  roomId = roomId ?: "",
  roomPassword = roomPassword ?: "",
  mapType = mapType ?: "",
  perKillPrize = perKillPrize,
  youtubeUrl = youtubeUrl ?: "",
  bannerImageUrl = bannerImageUrl ?: "",
  isJoined = isJoined,
  myInGameName = myInGameName ?: "",
  participants = (participants ?: emptyList()).map { participant ->
    MatchParticipant(
      username = participant.username,
      inGameName = participant.inGameName?.trim().orEmpty(),
      slotNumber = participant.slotNumber ?: 0,
      kills = participant.kills,
      placement = participant.placement,
      prizeWon = participant.prizeWon
    )
  },
  takenSlots = takenSlots ?: emptyList(),
  versionType = versionType?.ifBlank { "TPP" } ?: "TPP",
  rulesText = rulesText,
  prizeDistribution = prizeDistribution?.trim().orEmpty(),
  resultNote = resultNote?.trim().orEmpty()
)

/**
 * Maps solo, duo or squad in any casing to the capitalized form and otherwise keeps the trimmed
 * input, using Solo when nothing is left; for example " SQUAD " gives Squad, "Trio " gives Trio
 * and "  " gives Solo.
 */
private fun normalizeMatchMode(mode: String): String {
  return when (mode.trim().lowercase()) {
    "solo" -> "Solo"
    "duo" -> "Duo"
    "squad" -> "Squad"
    else -> mode.trim().ifEmpty { "Solo" }
  }
}

/**
 * An empty creator or acceptor name falls back to that user's numeric id as text, and a missing
 * acceptor id gives an empty name; status must match an enum name exactly, otherwise it becomes
 * OPEN.
 */
fun ApiChallenge.toChallenge(): Challenge = Challenge(
  id = id.toString(),
  challengeNo = challengeNo,
  game = game,
  creatorName = creatorName.ifEmpty { createdBy.toString() },
  acceptorName = acceptorName.ifEmpty { acceptedBy?.toString().orEmpty() },
  amount = amount,
  status = try { ChallengeStatus.valueOf(status) } catch (_: Exception) { ChallengeStatus.OPEN },
  createdAt = createdAt
)

/**
 * valueOf here is case-sensitive, so any type or status not spelled exactly as an enum constant
 * becomes DEPOSIT or PENDING respectively.
 */
fun ApiTransaction.toTransaction(): Transaction = Transaction(
  id = id.toString(),
  orderNo = orderNo,
  userId = userId.toString(),
  amount = amount,
  type = try { TransactionType.valueOf(type) } catch (_: Exception) { TransactionType.DEPOSIT },
  status = try { TransactionStatus.valueOf(status) } catch (_: Exception) { TransactionStatus.PENDING },
  method = method,
  transactionNo = transactionNo,
  description = description,
  createdAt = createdAt
)

/**
 * Prefers totalKills when it is positive and otherwise uses kills, so totalKills 0 with kills 5
 * yields 5.
 */
fun ApiLeaderboard.toLeaderboardEntry(): LeaderboardEntry = LeaderboardEntry(
  rank = rank,
  username = username,
  avatar = avatar ?: "",
  wins = wins,
  earnings = earnings,
  kills = if (totalKills > 0) totalKills else kills
)

/**
 * The server's message becomes the body, and a null link becomes an empty string.
 */
fun ApiNotification.toNotification(): AppNotification = AppNotification(
  id = id.toString(),
  title = title,
  body = message,
  link = linkUrl ?: "",
  type = type,
  createdAt = createdAt,
  isRead = isRead
)

fun ApiUser.toUser(): User {
  // Gson may leave userCode null despite its type; fall back to the id then
  val resolvedUserCode = runCatching {
    // A blank code also falls back, so id 42 with an empty code gives "42".
    userCode.ifBlank { id.toString() }
  }.getOrDefault(id.toString())
  // Every nullable string becomes empty, while numbers and flags pass through unchanged.
  return User(
    id = id.toString(),
    userCode = resolvedUserCode,
    username = username.orEmpty(),
    email = email.orEmpty(),
    phone = phone.orEmpty(),
    avatar = avatar.orEmpty(),
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    gameUid = gameUid.orEmpty(),
    balance = balance,
    winnings = winnings,
    referralCode = referralCode.orEmpty(),
    referredBy = referredBy.orEmpty(),
    totalMatches = totalMatches,
    matchesWon = matchesWon,
    isVerified = isVerified,
    isBanned = isBanned,
    banReason = banReason.orEmpty(),
    createdAt = createdAt.orEmpty()
  )
}

/*
 * Wraps each server call the app makes in a suspend function that returns a Kotlin Result and
 * converts the transport objects into the app's model types. Every method follows the same path:
 * call the shared api, accept the reply only when the HTTP status is successful and the body's
 * success flag is true (some also need non-null data), map the data, and otherwise fail with the
 * server's message or the text from ApiHelper.parseError. Thrown exceptions are caught and
 * returned as failures, so none of these methods throws to its caller. Calls that need a user pass
 * the caller's token through authHeader. The class keeps no state beyond the api reference, so its
 * methods can be called in any order.
 */
class AppRepository {

    /**
     * Read once when the repository is built, then shared by every method below.
     */
    private val api = RetrofitClient.apiService

    /**
     * Adds the "Bearer " prefix only when it is missing, so a token can be passed either way
     * without being doubled: "abc" becomes "Bearer abc", and "Bearer abc" stays as it is. The
     * check is case-sensitive and needs the trailing space, so "bearer abc" becomes "Bearer bearer
     * abc".
     */
    private fun authHeader(token: String): String =
        if (token.startsWith("Bearer ")) token else "Bearer $token"

    /**
     * Needs no token. Success also requires non-null data, so a reply that has the success flag
     * but no AuthData is returned as a failure.
     */
    suspend fun login(phone: String, password: String): Result<AuthData> {
        return try {
            val resp = api.login(LoginRequest(phone, password))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                // The body's own message is used first. When the HTTP status is not successful,
                // Retrofit's body() is null, so the text comes from ApiHelper.parseError(resp)
                // instead.
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            // Only the message is kept, so callers lose the original exception type. The fixed
            // text is used only when the exception carries no message.
            Result.failure(Exception(e.message ?: "Network error"))
        }
    }

    /**
     * Sends the current token, normalised by authHeader, and returns the AuthData from the reply.
     * It has the same acceptance rules as login.
     */
    suspend fun refreshSession(token: String): Result<AuthData> {
        return try {
            val resp = api.refreshSession(authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Network error"))
        }
    }

    /**
     * Blank optional fields are sent as empty strings, not left out. The arguments reach
     * RegisterRequest by position, so their order here must match its constructor.
     */
    suspend fun register(username: String, phone: String, password: String, email: String = "", referral: String = "", firstName: String = "", lastName: String = ""): Result<AuthData> {
        return try {
            val resp = api.register(RegisterRequest(username, phone, password, email, referral, firstName, lastName))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Network error"))
        }
    }

    /**
     * Unlike login, a success reply with null data gives an empty list, not a failure.
     */
    suspend fun getGameHubs(): Result<List<GameHub>> {
        return try {
            val resp = api.getGameHubs()
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                // The numeric hub id is turned into a String for the GameHub model.
                val list = (body.data ?: emptyList()).map { h: ApiGameHub ->
                    GameHub(
                        id = h.id.toString(),
                        slug = h.slug,
                        name = h.name,
                        imageUrl = h.imageUrl,
                        subtitle = h.subtitle,
                        gamesCount = h.gamesCount,
                    )
                }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            // The caught exception is returned as it is, keeping its type, unlike login's
            // rewrapped message.
            Result.failure(e)
        }
    }

    /**
     * Games for a hub, selected by `hubId` or hub slug.
     * Calling with both null loads all games. Only active games are returned.
     */
    suspend fun getGames(hubId: Int? = null, hubSlug: String? = null): Result<List<Game>> {
        // hubId and hubSlug go to the api unchanged and either may be null. The third argument is
        // always 1.
        return try {
            val resp = api.getGames(hubId, hubSlug, 1)
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                // Inactive games are dropped here, after mapping, whatever the server sent back.
                val list = (body.data ?: emptyList()).map { it.toGame() }
                    .filter { it.isActive }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) { Result.failure(e) }
    }

    /**
     * status is used twice: it is sent to the server as a filter and then applied again locally to
     * the mapped matches.
     */
    suspend fun getMatches(gameId: Int? = null, status: String? = null): Result<List<Match>> {
        return try {
            val resp = api.getMatches(gameId = gameId, status = status)
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                // Matches come inside a paged envelope, so the list sits at data.data. If either
                // level is null, the result is an empty list.
                val all = (body.data?.data ?: emptyList()).map { it.toMatch() }
                // The status comparison ignores case, so "live" selects LIVE matches. A null or
                // unknown status, for example "FOO", keeps every match that is neither COMPLETED
                // nor CANCELLED.
                val filtered = when (status?.uppercase()) {
                    "UPCOMING" -> all.filter { it.status == MatchStatus.UPCOMING }
                    "LIVE" -> all.filter { it.status == MatchStatus.LIVE }
                    "COMPLETED" -> all.filter { it.status == MatchStatus.COMPLETED }
                    else -> all.filter {
                        it.status != MatchStatus.COMPLETED && it.status != MatchStatus.CANCELLED
                    }
                }.let {
                    // Only a COMPLETED request is sorted by MatchIdComparator. Every other
                    // branch, including the default, is sorted by MatchScheduleComparator.
                    if (status?.uppercase() == "COMPLETED") it.sortedWith(MatchIdComparator())
                    else it.sortedWith(MatchScheduleComparator())
                }
                Result.success(filtered)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load matches"))
        }
    }

    /**
     * gameId is an optional filter that is passed straight through. A null data list gives an
     * empty success.
     */
    suspend fun getMatchResults(gameId: Int? = null): Result<List<MatchResult>> {
        return try {
            val resp = api.getMatchResults(gameId = gameId)
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                Result.success((body.data ?: emptyList()).map { it.toMatchResult() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load results"))
        }
    }

    suspend fun getHomeBanners(): Result<List<HomeBanner>> {
        return try {
            // The only argument sent is the constant 1. Each banner's id is turned into a String.
            val resp = api.getBanners(1)
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                val list = (body.data ?: emptyList()).map {
                    HomeBanner(
                        id = it.id.toString(),
                        title = it.title,
                        imageUrl = it.imageUrl,
                        linkUrl = it.linkUrl,
                    )
                }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load banners"))
        }
    }

    /**
     * Needs no token, and null data gives an empty list.
     */
    suspend fun getAnnouncements(): Result<List<Announcement>> {
        return try {
            val resp = api.getAnnouncements()
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                val list = (body.data ?: emptyList()).map {
                    Announcement(
                        id = it.id.toString(),
                        title = it.title,
                        message = it.message,
                    )
                }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load announcements"))
        }
    }

    suspend fun getCommunityPosts(token: String? = null, markRead: Boolean = false): Result<List<CommunityPost>> {
        return try {
            // A null or blank token sends no auth header at all, because null is passed. For
            // example, "" gives null and "abc" gives "Bearer abc".
            val bearer = token?.takeIf { it.isNotBlank() }?.let { authHeader(it) }
            // When markRead is false, null is passed, and Retrofit leaves a null query parameter
            // out of the request. getSupportChat sends 0 instead.
            val resp = api.getCommunityPosts(token = bearer, markRead = if (markRead) 1 else null)
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                val list = (body.data ?: emptyList()).map {
                    CommunityPost(
                        id = it.id.toString(),
                        title = it.title,
                        message = it.message,
                        isPinned = it.isPinned,
                        createdAt = it.createdAt,
                    )
                }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load community posts"))
        }
    }

    /**
     * Shared by getSupportChat and sendSupportChat, so both return SupportChatMessage with the
     * numeric id turned into a String.
     */
    private fun ApiSupportChatMessage.toDomain() = SupportChatMessage(
        id = id.toString(),
        sender = sender,
        message = message,
        status = status,
        createdAt = createdAt,
    )

    /**
     * The pair's order is fixed: first is the support unread count and second is the community
     * unread count.
     */
    suspend fun getInboxCounts(token: String): Result<Pair<Int, Int>> {
        return try {
            val resp = api.getInboxCounts(authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null) {
                Result.success(Pair(body.data.supportUnread, body.data.communityUnread))
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load inbox"))
        }
    }

    suspend fun getSupportChat(token: String, markRead: Boolean = false): Result<List<SupportChatMessage>> {
        return try {
            // markRead is always sent, as 1 or 0, unlike getCommunityPosts, which leaves it out
            // when it is false.
            val resp = api.getSupportChat(authHeader(token), markRead = if (markRead) 1 else 0)
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                Result.success((body.data ?: emptyList()).map { it.toDomain() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load chat"))
        }
    }

    /**
     * The request body is a one-entry map under the key "message". The result is the message
     * object sent back in the reply, which needs non-null data.
     */
    suspend fun sendSupportChat(token: String, message: String): Result<SupportChatMessage> {
        return try {
            val resp = api.sendSupportChat(mapOf("message" to message), authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data.toDomain())
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to send message"))
        }
    }

    /**
     * Maps offer banners into the same HomeBanner model used for home banners, with the id as a
     * String.
     */
    suspend fun getOfferBanners(): Result<List<HomeBanner>> {
        return try {
            val resp = api.getOfferBanners()
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                val list = (body.data ?: emptyList()).map {
                    HomeBanner(
                        id = it.id.toString(),
                        title = it.title,
                        imageUrl = it.imageUrl,
                        linkUrl = it.linkUrl,
                    )
                }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load offer banners"))
        }
    }

    // Single match detail
    suspend fun getMatchDetail(matchId: Int, token: String): Result<Match> {
        // Needs a token. Success requires non-null data, which is mapped with toMatch.
        return try {
            val resp = api.getMatch(matchId, authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null) {
                Result.success(body.data.toMatch())
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load match"))
        }
    }

    suspend fun joinMatch(matchId: Int, slotNumbers: List<Int>, playerNames: List<String>, token: String): Result<String> {
        return try {
            // Slots that are zero or negative are dropped, and the rest are de-duplicated and
            // sorted. For example, [3, 0, 3, 1] becomes [1, 3].
            val normalizedSlots = slotNumbers.filter { it > 0 }.distinct().sorted()
            // Names are trimmed and blank ones removed. playerName is the first name left, or ""
            // when none remain.
            val names = playerNames.map { it.trim() }.filter { it.isNotEmpty() }
            // Exactly one slot is sent as slotNumber and slotNumbers stays null. For example, [2]
            // gives slotNumber 2. Two or more slots go only in slotNumbers, because singleOrNull
            // returns null for them. An empty list leaves both fields null.
            val req = JoinMatchRequest(
                playerName = names.firstOrNull().orEmpty(),
                playerNames = names,
                slotNumber = normalizedSlots.singleOrNull(),
                slotNumbers = if (normalizedSlots.size > 1) normalizedSlots else null,
            )
            val resp  = api.joinMatch(matchId, req, authHeader(token))
            val body  = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                // A blank server message is replaced by a fixed success text, so the caller always
                // gets something to show.
                Result.success(body.message.ifBlank { "Joined match successfully" })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun updateMatchInGameName(matchId: Int, inGameName: String, token: String): Result<String> {
        return try {
            // The name is trimmed before it is sent. An all-space name is sent as an empty string,
            // since there is no check here.
            val req = UpdateMatchInGameNameRequest(inGameName = inGameName.trim())
            val resp = api.updateMatchInGameName(matchId, req, authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                Result.success(body.message.ifBlank { "In-game name updated" })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getMyContests(token: String): Result<List<Match>> {
        return try {
            // The list is returned in server order, with none of the status filtering or sorting
            // that getMatches applies.
            val resp = api.getMyContests(authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                Result.success((body.data ?: emptyList()).map { it.toMatch() })
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Failed to load contests"))
        }
    }

    // ── Challenges ──────────────────────────────────────────────────
    suspend fun getChallenges(status: String? = null): Result<List<com.lormerio.app.data.model.Challenge>> {
        // Needs no token. Challenges come in a paged envelope at data.data, and status is passed
        // straight to the server.
        return try {
            val resp = api.getChallenges(status = status)
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                val list = (body.data?.data ?: emptyList()).map { it.toChallenge() }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun createChallenge(game: String, amount: Double, token: String): Result<String> {
        return try {
            // The amount is sent as the Double it was given, and game as a plain string.
            val resp = api.createChallenge(
                CreateChallengeRequest(game = game, amount = amount),
                authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true)
                Result.success(body.message.ifBlank { "Challenge created!" })
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun acceptChallenge(challengeId: Int, token: String): Result<String> {
        return try {
            // Accepts by id with the caller's token. A blank reply message falls back to a fixed
            // text.
            val resp = api.acceptChallenge(challengeId, authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true)
                Result.success(body.message.ifBlank { "Challenge accepted" })
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) { Result.failure(e) }
    }

    // ── Wallet ───────────────────────────────────────────────────────
    data class WalletSnapshot(val balance: Double, val winnings: Double) { val total: Double get() = balance + winnings }

    /**
     * The returned snapshot's total is not stored. It is recomputed as balance plus winnings each
     * time it is read: for example, balance 50 and winnings 12.5 give a total of 62.5.
     */
    suspend fun getWallet(token: String): Result<WalletSnapshot> {
        return try {
            val resp = api.getBalance(authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                // data decodes as a name-to-Double map. Without data, or without a value, each
                // amount falls back to 0.0.
                val bal = body.data ?: emptyMap()
                Result.success(WalletSnapshot(
                    balance  = bal["balance"] ?: 0.0,
                    winnings = bal["winnings"] ?: 0.0,
                ))
            } else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun getTransactions(token: String): Result<List<com.lormerio.app.data.model.Transaction>> {
        return try {
            // Rows from every page gathered so far are added to this one list.
            val out = mutableListOf<com.lormerio.app.data.model.Transaction>()
            var page = 1
            val perPage = 100
            // Caps the loop at 50 pages of 100 rows, which is at most 5000 transactions even if
            // the server reports more pages.
            val maxPages = 50
            while (page <= maxPages) {
                val resp = api.getTransactions(authHeader(token), page = page, perPage = perPage)
                val body = resp.body()
                // A failure on the first page returns a failure. A failure on a later page stops
                // the loop and returns the rows already gathered as a success.
                if (!resp.isSuccessful || body?.success != true) {
                    if (out.isEmpty()) {
                        return Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
                    }
                    break
                }
                val data = body.data
                val rows = data?.data ?: emptyList()
                out.addAll(rows.map { it.toTransaction() })
                // A missing pagination block counts as one page, so only page 1 is fetched. For
                // example, totalPages 3 fetches pages 1, 2 and 3.
                val totalPages = data?.pagination?.totalPages ?: 1
                // An empty page also ends the loop, even when totalPages says there are more.
                if (page >= totalPages || rows.isEmpty()) break
                page++
            }
            Result.success(out)
        } catch (e: Exception) { Result.failure(e) }
    }

    // ── Leaderboard ──────────────────────────────────────────────────
    suspend fun getLeaderboard(): Result<List<LeaderboardEntry>> {
        // Needs no token. Null data gives an empty leaderboard.
        return try {
            val resp = api.getLeaderboard()
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true)
                Result.success((body.data ?: emptyList()).map { it.toLeaderboardEntry() })
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) { Result.failure(e) }
    }

    // ── Settings & Profile ───────────────────────────────────────────
    suspend fun getSettings(): Result<Map<String, String>> {
        // The settings map is returned as sent, and null data gives an empty map.
        return try {
            val resp = api.getSettings()
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true)
                Result.success(body.data ?: emptyMap())
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) { Result.failure(e) }
    }

    /** App Developer section */
    suspend fun getAppDeveloperInfo(): Result<com.lormerio.app.data.model.AppDeveloperInfo> {
        return try {
            val resp = api.getAppDeveloper()
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                // Null data is treated as an empty map, so every text field becomes "".
                val d = body.data ?: emptyMap()
                Result.success(
                    com.lormerio.app.data.model.AppDeveloperInfo(
                        text = d["developer_text"] ?: "",
                        whatsapp = d["contact_whatsapp"] ?: "",
                        telegram = d["contact_telegram"] ?: "",
                        email = d["contact_email"] ?: "",
                        visible = d["section_visible"] != "0",
                    ),
                )
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Needs a token. Notifications come in a paged envelope at data.data.
     */
    suspend fun getNotifications(token: String): Result<List<com.lormerio.app.data.model.AppNotification>> {
        return try {
            val resp = api.getNotifications(authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) {
                val list = (body.data?.data ?: emptyList()).map { it.toNotification() }
                Result.success(list)
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun updateFcmToken(token: String, fcmToken: String): Result<Unit> {
        return try {
            // The request body is a one-entry map under the key "fcm_token". Only the success flag
            // matters, and the reply's data is ignored.
            val resp = api.updateFcmToken(mapOf("fcm_token" to fcmToken), authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true) Result.success(Unit)
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) { Result.failure(e) }
    }

    /**
     * Needs non-null data, which is mapped to User with toUser.
     */
    suspend fun getProfile(userId: Int, token: String): Result<com.lormerio.app.data.model.User> {
        return try {
            val resp = api.getUserProfile(userId, authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null)
                Result.success(body.data.toUser())
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun updateProfileNames(userId: Int, firstName: String, lastName: String, token: String): Result<String> {
        return try {
            // Both names are trimmed before they are sent, and the user id goes in the request
            // path.
            val req = UpdateUserRequest(
                firstName = firstName.trim(),
                lastName = lastName.trim(),
            )
            val resp = api.updateUserProfile(userId, req, authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true)
                Result.success(body.message.ifBlank { "Profile updated" })
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String, token: String): Result<String> {
        return try {
            // The three fields are sent as they are. No check is made here that newPassword equals
            // confirmPassword.
            val req = ChangePasswordRequest(currentPassword, newPassword, confirmPassword)
            val resp = api.changePassword(req, authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true)
                Result.success(body.message.ifBlank { "Password updated" })
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ── Wallet: payments + offers + withdraw ─────────────────────────
    suspend fun createPayment(packId: Int, token: String): Result<ApiCreatePaymentData> {
        // The pack id is sent as a String, and the payment data in the reply is returned
        // unchanged. Success requires non-null data.
        return try {
            val resp = api.createPayment(CreatePaymentRequest(packId.toString()), authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null)
                Result.success(body.data)
            else
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Could not start payment"))
        }
    }

    suspend fun verifyPayment(orderId: String, clientSuccess: Boolean, token: String): Result<ApiVerifyPaymentData> {
        return try {
            // Sends the order id together with the client's own view of whether the payment
            // worked. The verdict is read from the returned data.
            val resp = api.verifyPayment(VerifyPaymentRequest(orderId, clientSuccess), authHeader(token))
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null)
                Result.success(body.data)
            else
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Payment verification failed"))
        }
    }

    /** Coin packs + redeem tiers. */
    suspend fun getWalletOffers(): Result<Pair<List<CoinPackOffer>, List<RedeemTierOffer>>> {
        // Needs no token. Success requires non-null data, and the result pairs the coin packs
        // first with the redeem tiers second.
        return try {
            val resp = api.getWalletOffers()
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null) {
                val packs = body.data.coinPacks.map { p ->
                    val total = if (p.totalCoins > 0) p.totalCoins else p.coins + p.bonusCoins
                    CoinPackOffer(
                        id = p.id,
                        coins = p.coins,
                        amountInr = p.amountInr,
                        bonusCoins = p.bonusCoins,
                        totalCoins = total,
                        title = p.title.ifBlank { "${p.coins} Coins" },
                        subtitle = p.subtitle.ifBlank {
                            "${p.amountInr.toInt()} INR = ${p.coins + p.bonusCoins} COINS"
                        },
                        badge = p.badge,
                    )
                }
                // Blank tier titles and methods default to "UPI". The default subtitle cuts the
                // payout to a whole number, so 500 coins for 45.0 shows "500 COINS = 45 INR".
                val tiers = body.data.redeemTiers.map { t ->
                    RedeemTierOffer(
                        id = t.id,
                        coins = t.coins,
                        payoutInr = t.payoutInr,
                        title = t.title.ifBlank { "UPI" },
                        subtitle = t.subtitle.ifBlank { "${t.coins} COINS = ${t.payoutInr.toInt()} INR" },
                        method = t.method.ifBlank { "UPI" },
                    )
                }
                Result.success(Pair(packs, tiers))
            } else {
                Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
            }
        } catch (e: Exception) {
            Result.failure(Exception(e.message ?: "Could not load wallet offers"))
        }
    }

    suspend fun withdraw(
        amount: Double,
        method: String,
        details: String,
        token: String,
    ): Result<ApiWithdrawData> {
        return try {
            // details is sent as accountDetails, and the amount and method are sent as given.
            // Success requires non-null data, and exceptions are returned as they are.
            val resp = api.createWithdrawal(
                WithdrawRequestBody(
                    amount = amount,
                    method = method,
                    accountDetails = details,
                ),
                authHeader(token),
            )
            val body = resp.body()
            if (resp.isSuccessful && body?.success == true && body.data != null)
                Result.success(body.data)
            else Result.failure(Exception(body?.message ?: ApiHelper.parseError(resp)))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
