/*
 * Converts network response objects into domain models: numeric ids become strings, null strings
 * become empty, and status or type strings that fail to parse fall back to a fixed enum default
 * instead of throwing. Each function is independent and keeps no state. toMatch and toMatchResult
 * share normalizeMatchMode, so mode labels come out the same in both.
 */
package com.lormerio.app.data.repository

import com.lormerio.app.data.model.AppNotification
import com.lormerio.app.data.model.Challenge
import com.lormerio.app.data.model.ChallengeStatus
import com.lormerio.app.data.model.Game
import com.lormerio.app.data.model.LeaderboardEntry
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.MatchParticipant
import com.lormerio.app.data.model.MatchResult
import com.lormerio.app.data.model.MatchResultWinner
import com.lormerio.app.data.model.MatchStatus
import com.lormerio.app.data.model.Transaction
import com.lormerio.app.data.model.TransactionStatus
import com.lormerio.app.data.model.TransactionType
import com.lormerio.app.data.model.User
import com.lormerio.app.data.network.ApiChallenge
import com.lormerio.app.data.network.ApiGame
import com.lormerio.app.data.network.ApiLeaderboard
import com.lormerio.app.data.network.ApiMatch
import com.lormerio.app.data.network.ApiMatchResult
import com.lormerio.app.data.network.ApiNotification
import com.lormerio.app.data.network.ApiTransaction
import com.lormerio.app.data.network.ApiUser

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
