/*
 * Stands in for the app's backend server, which can't be had here. It serves each endpoint of
 * the app's ApiService that the app calls over HTTP on the loopback address and port of the app's api.base.url
 * setting, with the JDK's HttpServer and Gson. Every answer is computed from the in-memory state
 * seeded from seed.json (accounts, tokens, matches and slots, wallet debits and credits,
 * transactions, chat, notifications, challenges, settings), wrapped in the ApiResponse envelope;
 * failures come back non-2xx with {"success": false, "message": …}. Its payment gateway creates
 * orders and a payment page on this server, and answers unpaid unless a test sets paymentsPaid.
 */
package com.lormerio.stub

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.lormerio.app.data.network.ApiBanner
import com.lormerio.app.data.network.ApiChallenge
import com.lormerio.app.data.network.ApiCommunityPost
import com.lormerio.app.data.network.ApiCreatePaymentData
import com.lormerio.app.data.network.ApiGame
import com.lormerio.app.data.network.ApiInboxCounts
import com.lormerio.app.data.network.ApiMatch
import com.lormerio.app.data.network.ApiMatchParticipant
import com.lormerio.app.data.network.ApiMatchResult
import com.lormerio.app.data.network.ApiMatchResultWinner
import com.lormerio.app.data.network.ApiNotification
import com.lormerio.app.data.network.ApiResponse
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
import com.lormerio.app.data.network.PaginatedData
import com.lormerio.app.data.network.Pagination
import com.lormerio.app.data.network.RegisterRequest
import com.lormerio.app.data.network.UpdateMatchInGameNameRequest
import com.lormerio.app.data.network.UpdateUserRequest
import com.lormerio.app.data.network.VerifyPaymentRequest
import com.lormerio.app.data.network.WalletOffersData
import com.lormerio.app.data.network.WithdrawRequestBody
import com.lormerio.app.payment.PaymentWebViewActivity
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Properties
import java.util.UUID

object StubBackend {

    /** Test-only switch: while false (the default) the payment gateway answers unpaid. */
    @Volatile
    var paymentsPaid = false

    private const val BASE_URL_KEY = "api.base.url"
    private const val SESSION_MS = 7L * 24 * 60 * 60 * 1000
    private const val JSON = "application/json; charset=utf-8"

    private val gson = Gson()
    private val stringMapType = object : TypeToken<Map<String, String>>() {}.type
    private var server: HttpServer? = null
    private var state = StubState.load()

    /** Where the stand-in answers, e.g. http://host:port/; image and payment URLs start with it. */
    var baseUrl = ""
        private set

    /**
     * Serves on the host of the api.base.url setting, read like the app's RetrofitClient does
     * (the system property wins over /lormerio.properties), and on its port unless told another.
     * Starting again on the port it already serves is a no-op and keeps the state.
     */
    @Synchronized
    fun start(port: Int = configuredBaseUrl().port) {
        if (server != null && server?.address?.port == port) return
        stop()
        val base = configuredBaseUrl()
        baseUrl = URI(base.scheme, null, base.host, port, "/", null, null).toString()
        server = HttpServer.create(InetSocketAddress(base.host, port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Reloads the seed (dropping every session, order and change) and clears paymentsPaid. */
    @Synchronized
    fun reset() {
        state = StubState.load()
        paymentsPaid = false
    }

    /** Test hook: changes one server setting, e.g. maintenance_mode to "1". */
    @Synchronized
    fun setSetting(key: String, value: String) {
        state.settings[key] = value
    }

    /** Test hook: every issued token expires now, so the next authenticated call gets 401. */
    @Synchronized
    fun expireSessions() {
        state.sessions.values.forEach { it.expiresAt = 0 }
    }

    /** Test hook: the FCM token last stored for the account with this phone, if any. */
    @Synchronized
    fun fcmTokenOf(phone: String): String? = state.users.firstOrNull { it.phone == phone }?.fcmToken?.ifBlank { null }

    private fun configuredBaseUrl(): URI {
        val url = System.getProperty(BASE_URL_KEY)?.takeIf { it.isNotBlank() }
            ?: StubBackend::class.java.getResourceAsStream("/lormerio.properties")?.use { stream ->
                Properties().apply { load(stream) }.getProperty(BASE_URL_KEY)
            }
            ?: error("$BASE_URL_KEY is not set in lormerio.properties")
        return URI(url.trim())
    }

    // ── HTTP plumbing ────────────────────────────────────────────────

    /** A failure answered with [code] and the envelope's message, which the app shows. */
    private class ApiError(val code: Int, message: String) : Exception(message)

    private fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

    /** A non-JSON answer (an image or the payment page). */
    private class Raw(val type: String, val bytes: ByteArray)

    private class Call(val ex: HttpExchange, val path: List<String>) {
        val text: String by lazy { ex.requestBody.readBytes().decodeToString() }
        val query: Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=').decoded() to it.substringAfter('=').decoded() }

        /** The token of an Authorization header, with or without its "Bearer " prefix. */
        val bearer: String? = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.ifBlank { null }

        fun int(name: String): Int? = query[name]?.toIntOrNull()
        fun id(): Int = path[0].toInt()

        private fun String.decoded() = URLDecoder.decode(this, Charsets.UTF_8)
    }

    private class Route(val method: String, pattern: String, val handler: (Call) -> Any) {
        val regex = Regex(pattern.replace("{id}", "(\\d+)").replace("{name}", "([^/]+)"))
    }

    private fun <T> Call.body(type: Class<T>): T = gson.fromJson(text, type) ?: fail(400, "Request body is required")

    private fun Call.stringMap(): Map<String, String> = gson.fromJson(text, stringMapType) ?: emptyMap()

    private fun ok(data: Any?, message: String = ""): ApiResponse<Any> = ApiResponse(true, message, data)

    /** Gson leaves a field the client left out null whatever its Kotlin type; this reads it safely. */
    private fun opt(value: String?): String = value?.trim().orEmpty()

    private fun <T> listOrEmpty(list: List<T>?): List<T> = list ?: emptyList()

    private fun handle(ex: HttpExchange) {
        val (code, type, bytes) = try {
            val path = ex.requestURI.path.trim('/')
            val (route, match) = routes.firstNotNullOfOrNull { r ->
                r.regex.matchEntire(path)?.takeIf { r.method == ex.requestMethod }?.let { r to it }
            } ?: fail(404, "Not found: ${ex.requestMethod} /$path")
            when (val out = synchronized(this) { route.handler(Call(ex, match.groupValues.drop(1))) }) {
                is Raw -> Triple(200, out.type, out.bytes)
                else -> Triple(200, JSON, gson.toJson(out).toByteArray())
            }
        } catch (e: Exception) {
            val (status, message) = when (e) {
                is ApiError -> e.code to e.message.orEmpty()
                is JsonParseException, is NullPointerException, is IllegalArgumentException -> 400 to "Invalid request"
                else -> 500 to "Internal server error"
            }
            Triple(status, JSON, gson.toJson(ApiResponse<Any>(false, message)).toByteArray())
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private val routes = listOf(
        Route("POST", "api/auth/register", ::register),
        Route("POST", "api/auth/login", ::login),
        Route("POST", "api/auth/refresh", ::refresh),
        Route("POST", "api/auth/user-change-password", ::changePassword),
        Route("GET", "api/game-hubs", ::gameHubs),
        Route("GET", "api/games", ::games),
        Route("GET", "api/matches", ::matches),
        Route("GET", "api/matches/my-contests", ::myContests),
        Route("GET", "api/matches/results", ::results),
        Route("GET", "api/matches/{id}", ::matchDetail),
        Route("POST", "api/matches/{id}/join", ::join),
        Route("POST", "api/matches/{id}/update-in-game-name", ::updateInGameName),
        Route("GET", "api/users/{id}", ::profile),
        Route("PUT", "api/users/{id}", ::updateProfile),
        Route("POST", "api/users/fcm-token", ::fcmToken),
        Route("GET", "api/wallet/balance", ::balance),
        Route("GET", "api/wallet-offers", ::walletOffers),
        Route("GET", "api/transactions", ::transactions),
        Route("GET", "api/notifications", ::notifications),
        Route("GET", "api/challenges", ::challenges),
        Route("POST", "api/challenges", ::createChallenge),
        Route("POST", "api/challenges/{id}/accept", ::acceptChallenge),
        Route("GET", "api/leaderboard", ::leaderboard),
        Route("GET", "api/settings", ::settings),
        Route("GET", "api/offer-banners", ::offerBanners),
        Route("GET", "api/announcements", ::announcements),
        Route("GET", "api/banners", ::banners),
        Route("POST", "api/payments/create-payment", ::createPayment),
        Route("POST", "api/payments/verify-payment", ::verifyPayment),
        Route("POST", "api/withdrawals", ::withdraw),
        Route("GET", "api/appdeveloper", ::appDeveloper),
        Route("GET", "api/support-chat", ::supportChat),
        Route("POST", "api/support-chat", ::sendSupportChat),
        Route("GET", "api/community-posts", ::communityPosts),
        Route("GET", "pay/{name}", ::paymentPage),
        Route("GET", "images/{name}", ::image)
    )

    // ── Shared helpers ───────────────────────────────────────────────

    /** The caller's account; a missing, unknown or expired token is refused with 401. */
    private fun Call.user(): UserRec {
        val token = bearer ?: fail(401, "Please log in to continue")
        val session = state.sessions[token]
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            state.sessions.remove(token)
            fail(401, "Session expired, please log in again")
        }
        return state.users.first { it.id == session.userId }
    }

    private fun signIn(user: UserRec, message: String): ApiResponse<Any> {
        val token = UUID.randomUUID().toString().replace("-", "")
        state.sessions[token] = Session(user.id, System.currentTimeMillis() + SESSION_MS)
        return ok(AuthData(token, apiUser(user)), message)
    }

    /** A path such as images/x.png becomes an absolute URL on this server; full URLs pass as they are. */
    private fun img(path: String): String = if (path.isBlank() || "://" in path) path else baseUrl + path

    private fun nextId(ids: List<Int>): Int = (ids.maxOrNull() ?: 0) + 1

    private fun username(id: Int): String = state.users.firstOrNull { it.id == id }?.username.orEmpty()

    private fun match(id: Int): MatchRec = state.matches.firstOrNull { it.id == id } ?: fail(404, "Match not found")

    /** A match whose type reads Free costs nothing whatever its fee says, as the app shows it. */
    private fun feePerSlot(m: MatchRec): Double = if (m.matchType.equals("Free", ignoreCase = true)) 0.0 else m.entryFee

    private fun <T> page(all: List<T>, c: Call, defaultPerPage: Int): PaginatedData<T> {
        val perPage = (c.int("per_page") ?: defaultPerPage).coerceIn(1, 100)
        val page = (c.int("page") ?: 1).coerceAtLeast(1)
        val pages = maxOf(1, (all.size + perPage - 1) / perPage)
        return PaginatedData(all.drop((page - 1) * perPage).take(perPage), Pagination(page, perPage, all.size, pages))
    }

    private fun record(
        user: UserRec, amount: Double, type: String, status: String, description: String,
        method: String = "WALLET", orderNo: String = ""
    ): ApiTransaction {
        val id = nextId(state.transactions.map { it.id })
        val tx = ApiTransaction(
            id, orderNo.ifBlank { "ORD%06d".format(id) }, user.id, amount, type, status, method,
            "TXN%06d".format(id), description, now()
        )
        state.transactions += tx
        return tx
    }

    /** Takes [amount] from the deposit balance first and the rest from winnings, refusing when short. */
    private fun debit(user: UserRec, amount: Double, type: String, description: String) {
        if (amount <= 0.0) return
        if (user.balance + user.winnings < amount) {
            fail(422, "Insufficient balance: %.0f coins needed, you have %.0f".format(amount, user.balance + user.winnings))
        }
        val fromBalance = minOf(user.balance, amount)
        user.balance -= fromBalance
        user.winnings -= amount - fromBalance
        record(user, amount, type, "COMPLETED", description)
    }

    private fun notify(user: UserRec, title: String, message: String, type: String) {
        state.notifications += NotificationRec(
            nextId(state.notifications.map { it.id }), user.id, title, message, type = type, createdAt = now()
        )
    }

    private fun wallet(user: UserRec) = mapOf("balance" to user.balance, "winnings" to user.winnings)

    private fun apiUser(u: UserRec): ApiUser {
        val joined = state.matches.filter { m -> m.participants.any { it.userId == u.id } }
        return ApiUser(
            id = u.id, userCode = u.userCode, username = u.username, email = u.email, phone = u.phone,
            avatar = img(u.avatar), firstName = u.firstName, lastName = u.lastName, gameUid = u.gameUid,
            balance = u.balance, winnings = u.winnings, referralCode = u.referralCode, referredBy = u.referredBy,
            totalMatches = joined.size,
            matchesWon = joined.count { m -> m.status == "completed" && m.participants.any { it.userId == u.id && it.placement == 1 } },
            isVerified = u.isVerified, isBanned = u.isBanned, banReason = u.banReason, createdAt = u.createdAt
        )
    }

    private fun apiGame(g: ApiGame): ApiGame = g.copy(
        imageUrl = img(g.imageUrl),
        totalMatches = state.matches.count { it.gameId == g.id },
        activePlayers = state.matches.filter { it.gameId == g.id && it.status != "completed" }.sumOf { it.participants.size }
    )

    /**
     * Room credentials and the caller's in-game name go only to a [viewer] holding a slot; a match
     * without rules of its own carries its game's rules.
     */
    private fun apiMatch(m: MatchRec, viewer: UserRec?): ApiMatch {
        val mine = m.participants.filter { viewer != null && it.userId == viewer.id }
        val joined = mine.isNotEmpty()
        val game = state.games.firstOrNull { it.id == m.gameId }
        return ApiMatch(
            id = m.id, gameId = m.gameId, gameName = game?.name.orEmpty(),
            eventName = m.eventName, matchSchedule = m.matchSchedule, totalPlayers = m.totalPlayers,
            joinedPlayers = m.participants.size, winPrize = m.winPrize, entryFee = m.entryFee,
            matchType = m.matchType, matchMode = m.matchMode, status = m.status,
            roomId = m.roomId.takeIf { joined }, roomPassword = m.roomPassword.takeIf { joined },
            mapType = m.mapType, perKillPrize = m.perKillPrize, youtubeUrl = m.youtubeUrl,
            bannerImageUrl = img(m.bannerImageUrl), isJoined = joined,
            myInGameName = mine.minByOrNull { it.slotNumber }?.inGameName,
            participants = m.participants.sortedBy { it.slotNumber }.map {
                ApiMatchParticipant(it.username, it.inGameName, it.slotNumber, it.kills, it.placement, it.prizeWon)
            },
            takenSlots = m.participants.map { it.slotNumber }.sorted(),
            versionType = m.versionType, rulesText = m.rulesText.ifBlank { game?.rulesText.orEmpty() },
            prizeDistribution = m.prizeDistribution, resultNote = m.resultNote
        )
    }

    private fun apiChallenge(ch: ApiChallenge): ApiChallenge = ch.copy(
        creatorName = username(ch.createdBy),
        acceptorName = ch.acceptedBy?.let { username(it) }.orEmpty()
    )

    // ── Auth and profile ─────────────────────────────────────────────

    private fun register(c: Call): Any {
        val r = c.body(RegisterRequest::class.java)
        val username = opt(r.username)
        val phone = opt(r.phone)
        if (username.isEmpty() || phone.isEmpty() || opt(r.password).isEmpty()) {
            fail(422, "Username, phone and password are required")
        }
        if (state.users.any { it.phone == phone }) fail(409, "This phone number is already registered")
        if (state.users.any { it.username.equals(username, ignoreCase = true) }) fail(409, "This username is already taken")
        val referral = opt(r.referralCode)
        val referrer = if (referral.isEmpty()) null else {
            state.users.firstOrNull { it.referralCode.equals(referral, ignoreCase = true) } ?: fail(422, "Invalid referral code")
        }
        val id = nextId(state.users.map { it.id })
        val user = UserRec(
            id = id, userCode = "LM${100000 + id}", username = username, phone = phone, password = r.password,
            email = opt(r.email), firstName = opt(r.firstName), lastName = opt(r.lastName),
            referralCode = username.filter { it.isLetterOrDigit() }.take(6).uppercase() + id,
            referredBy = referrer?.referralCode.orEmpty(), createdAt = now()
        )
        state.users += user
        return signIn(user, "Registration successful")
    }

    private fun login(c: Call): Any {
        val r = c.body(LoginRequest::class.java)
        val user = state.users.firstOrNull { it.phone == opt(r.phone) }
        if (user == null || user.password != r.password) fail(401, "Invalid phone number or password")
        return signIn(user, "Login successful")
    }

    /** Trades a live token for a new one; the old token stops working. */
    private fun refresh(c: Call): Any {
        val user = c.user()
        state.sessions.remove(c.bearer)
        return signIn(user, "Session refreshed")
    }

    private fun changePassword(c: Call): Any {
        val user = c.user()
        val r = c.body(ChangePasswordRequest::class.java)
        if (r.currentPassword != user.password) fail(422, "Current password is incorrect")
        if (opt(r.newPassword).isEmpty()) fail(422, "Enter a new password")
        if (r.newPassword != r.confirmPassword) fail(422, "New passwords do not match")
        user.password = r.newPassword
        return ok(null, "Password changed successfully")
    }

    private fun ownProfile(c: Call): UserRec {
        val user = c.user()
        if (c.id() != user.id) fail(403, "You can only open your own profile")
        return user
    }

    private fun profile(c: Call): Any = ok(apiUser(ownProfile(c)))

    private fun updateProfile(c: Call): Any {
        val user = ownProfile(c)
        val r = c.body(UpdateUserRequest::class.java)
        user.firstName = opt(r.firstName)
        user.lastName = opt(r.lastName)
        return ok(apiUser(user), "Profile updated")
    }

    private fun fcmToken(c: Call): Any {
        val user = c.user()
        val token = opt(c.stringMap()["fcm_token"])
        if (token.isEmpty()) fail(422, "fcm_token is required")
        user.fcmToken = token
        return ok(null, "FCM token saved")
    }

    // ── Games and matches ────────────────────────────────────────────

    private fun gameHubs(c: Call): Any = ok(state.hubs.map { h ->
        h.copy(imageUrl = img(h.imageUrl), gamesCount = state.games.count { it.hubId == h.id && it.isActive })
    })

    private fun games(c: Call): Any {
        val hubId = c.int("hub_id")
        val hub = c.query["hub_slug"]?.ifBlank { null }?.let { slug ->
            state.hubs.firstOrNull { it.slug == slug } ?: fail(404, "Hub not found")
        }
        val activeOnly = c.int("active") == 1
        return ok(state.games.filter {
            (hubId == null || it.hubId == hubId) && (hub == null || it.hubId == hub.id) && (!activeOnly || it.isActive)
        }.map { apiGame(it) })
    }

    private fun matches(c: Call): Any {
        val gameId = c.int("game_id")
        val status = c.query["status"]?.lowercase()?.ifBlank { null }
        val list = state.matches.filter { (gameId == null || it.gameId == gameId) && (status == null || it.status == status) }
            .sortedBy { it.matchSchedule }
        return ok(page(list.map { apiMatch(it, null) }, c, 100))
    }

    private fun matchDetail(c: Call): Any {
        val user = c.user()
        return ok(apiMatch(match(c.id()), user))
    }

    /**
     * Takes the asked slots (or the first free one when none is named) if all are free, charging
     * the entry fee once per slot; player names go to the slots in order.
     */
    private fun join(c: Call): Any {
        val user = c.user()
        val m = match(c.id())
        val r = c.body(JoinMatchRequest::class.java)
        if (m.status != "upcoming") fail(422, "This match is not open for joining")
        if (m.participants.any { it.userId == user.id }) fail(409, "You have already joined this match")
        val taken = m.participants.map { it.slotNumber }.toSet()
        val slots = (r.slotNumbers ?: listOfNotNull(r.slotNumber)).distinct().sorted().ifEmpty {
            listOf((1..m.totalPlayers).firstOrNull { it !in taken } ?: fail(422, "This match is full"))
        }
        slots.forEach {
            if (it !in 1..m.totalPlayers) fail(422, "Slot $it does not exist")
            if (it in taken) fail(409, "Slot $it is already taken")
        }
        val names = listOrEmpty(r.playerNames).map { it.trim() }.filter { it.isNotEmpty() }
            .ifEmpty { listOf(opt(r.playerName).ifEmpty { user.username }) }
        val slotWord = if (slots.size == 1) "slot" else "slots"
        debit(user, feePerSlot(m) * slots.size, "ENTRY_FEE", "Entry fee: ${m.eventName} #${m.id} (${slots.size} $slotWord)")
        slots.forEachIndexed { i, slot ->
            m.participants += ParticipantRec(user.id, user.username, names.getOrElse(i) { names.first() }, slot)
        }
        notify(user, "Match joined", "You joined ${m.eventName} in $slotWord ${slots.joinToString()}.", "match")
        return ok(wallet(user) + ("slots" to slots), "Joined match successfully")
    }

    /** Renames the caller's first slot in the match. */
    private fun updateInGameName(c: Call): Any {
        val user = c.user()
        val m = match(c.id())
        val name = opt(c.body(UpdateMatchInGameNameRequest::class.java).inGameName)
        if (name.isEmpty()) fail(422, "Enter your in-game name")
        val slot = m.participants.filter { it.userId == user.id }.minByOrNull { it.slotNumber }
            ?: fail(422, "You have not joined this match")
        slot.inGameName = name
        return ok(mapOf("in_game_name" to name), "In-game name updated")
    }

    private fun myContests(c: Call): Any {
        val user = c.user()
        return ok(state.matches.filter { m -> m.participants.any { it.userId == user.id } }
            .sortedByDescending { it.matchSchedule }.map { apiMatch(it, user) })
    }

    /** Completed matches, newest first; winners are the players with a placement or a prize. */
    private fun results(c: Call): Any {
        val gameId = c.int("game_id")
        return ok(state.matches.filter { it.status == "completed" && (gameId == null || it.gameId == gameId) }
            .sortedByDescending { it.matchSchedule }
            .map { m ->
                ApiMatchResult(
                    m.id, state.games.firstOrNull { it.id == m.gameId }?.name.orEmpty(), m.eventName, m.matchMode,
                    m.matchSchedule, m.winPrize, m.resultNote,
                    m.participants.filter { it.placement > 0 || it.prizeWon > 0 }.sortedBy { it.placement }.map {
                        ApiMatchResultWinner(it.username, it.inGameName, it.prizeWon, it.kills, it.placement)
                    }
                )
            })
    }

    // ── Wallet, payments, withdrawals ────────────────────────────────

    private fun balance(c: Call): Any = ok(wallet(c.user()))

    private fun walletOffers(c: Call): Any = ok(WalletOffersData(state.coinPacks, state.redeemTiers))

    private fun transactions(c: Call): Any {
        val user = c.user()
        return ok(page(state.transactions.filter { it.userId == user.id }.sortedByDescending { it.id }, c, 100))
    }

    /** Opens an order for a coin pack with a pending DEPOSIT, and points at this server's payment page. */
    private fun createPayment(c: Call): Any {
        val user = c.user()
        val packId = opt(c.body(CreatePaymentRequest::class.java).packId)
        val pack = state.coinPacks.firstOrNull { it.id.toString() == packId } ?: fail(404, "Coin pack not found")
        val coins = if (pack.totalCoins > 0) pack.totalCoins else pack.coins + pack.bonusCoins
        val orderId = "PAY%06d".format(state.orders.size + 1)
        val tx = record(
            user, coins.toDouble(), "DEPOSIT", "PENDING", "Buy $coins coins for %.0f INR".format(pack.amountInr),
            method = "GATEWAY", orderNo = orderId
        )
        state.orders[orderId] = Order(orderId, user.id, coins, pack.amountInr, tx.id)
        return ok(ApiCreatePaymentData("${baseUrl}pay/$orderId", orderId), "Payment created")
    }

    /** Unpaid unless paymentsPaid; a paid order credits its coins once and completes its DEPOSIT. */
    private fun verifyPayment(c: Call): Any {
        val user = c.user()
        val orderId = opt(c.body(VerifyPaymentRequest::class.java).orderId)
        val order = state.orders[orderId]?.takeIf { it.userId == user.id } ?: fail(404, "Order not found")
        if (!order.paid) {
            if (!paymentsPaid) fail(402, "Payment not received for order $orderId")
            order.paid = true
            user.balance += order.coins
            val i = state.transactions.indexOfFirst { it.id == order.txId }
            state.transactions[i] = state.transactions[i].copy(status = "COMPLETED")
            notify(user, "Coins added", "${order.coins} coins were added to your wallet.", "payment")
        }
        return ok(ApiVerifyPaymentData(user.balance, user.winnings), "Payment verified")
    }

    /** The gateway's page: its Pay link returns to the app as paid only while paymentsPaid is set. */
    private fun paymentPage(c: Call): Any {
        val order = state.orders[c.path[0]] ?: fail(404, "Order not found")
        val back = "${PaymentWebViewActivity.RETURN_SCHEME}://${PaymentWebViewActivity.RETURN_HOST}?order_id=${order.id}&status="
        val html = """
            <!DOCTYPE html><html><head><title>Payment</title></head><body>
            <h2>Order ${order.id}</h2><p>${order.coins} coins for ${"%.0f".format(order.amountInr)} INR</p>
            <p><a id="pay" href="$back${if (paymentsPaid) "success" else "failed"}">Pay</a></p>
            <p><a id="cancel" href="${back}cancelled">Cancel</a></p>
            </body></html>
        """.trimIndent()
        return Raw("text/html; charset=utf-8", html.toByteArray())
    }

    /** Redeems coins from winnings only; the request stays PENDING until paid out by hand. */
    private fun withdraw(c: Call): Any {
        val user = c.user()
        val r = c.body(WithdrawRequestBody::class.java)
        if (r.amount <= 0.0) fail(422, "Enter an amount above zero")
        if (opt(r.method).isEmpty() || opt(r.accountDetails).isEmpty()) fail(422, "Payout method and account details are required")
        if (r.amount > user.winnings) fail(422, "Insufficient winnings: you have %.0f coins to redeem".format(user.winnings))
        user.winnings -= r.amount
        val tx = record(user, r.amount, "WITHDRAWAL", "PENDING", "Redeem to ${r.method}: ${r.accountDetails}", method = r.method)
        return ok(ApiWithdrawData(tx.id, r.amount, tx.status, user.balance, user.winnings), "Withdrawal request submitted")
    }

    // ── Inbox: notifications, support chat, community ────────────────

    private fun notifications(c: Call): Any {
        val user = c.user()
        val mine = state.notifications.filter { it.userId == user.id }.sortedByDescending { it.id }
        return ok(page(mine.map {
            ApiNotification(it.id, it.title, it.message, it.linkUrl.ifBlank { null }, it.type, it.createdAt, it.isRead)
        }, c, 50))
    }

    /** counts=1 answers the unread counters; mark_read=1 marks support's replies read first. */
    private fun supportChat(c: Call): Any {
        val user = c.user()
        fun unread(m: ApiSupportChatMessage) = m.userId == user.id && m.sender != "user" && m.status != "read"
        if (c.int("counts") == 1) {
            return ok(ApiInboxCounts(
                state.supportChat.count { unread(it) },
                state.communityPosts.count { it.id > user.communityReadId }
            ))
        }
        if (c.int("mark_read") == 1) state.supportChat.replaceAll { if (unread(it)) it.copy(status = "read") else it }
        return ok(state.supportChat.filter { it.userId == user.id }.sortedBy { it.id })
    }

    private fun sendSupportChat(c: Call): Any {
        val user = c.user()
        val text = opt(c.stringMap()["message"])
        if (text.isEmpty()) fail(422, "Message cannot be empty")
        val message = ApiSupportChatMessage(nextId(state.supportChat.map { it.id }), user.id, "user", text, "sent", now())
        state.supportChat += message
        return ok(message, "Message sent")
    }

    /** The token is optional; with one, mark_read=1 marks every post read for that user. */
    private fun communityPosts(c: Call): Any {
        val user = c.bearer?.let { c.user() }
        if (user != null && c.int("mark_read") == 1) user.communityReadId = state.communityPosts.maxOfOrNull { it.id } ?: 0
        return ok(state.communityPosts.sortedWith(compareByDescending<ApiCommunityPost> { it.isPinned }.thenByDescending { it.id }))
    }

    // ── Challenges ───────────────────────────────────────────────────

    private fun challenges(c: Call): Any {
        val status = c.query["status"]?.ifBlank { null }
        val list = state.challenges.filter { status == null || it.status.equals(status, ignoreCase = true) }
            .sortedByDescending { it.id }.map { apiChallenge(it) }
        return ok(page(list, c, 20))
    }

    private fun createChallenge(c: Call): Any {
        val user = c.user()
        val r = c.body(CreateChallengeRequest::class.java)
        if (opt(r.game).isEmpty() || r.amount <= 0.0) fail(422, "Choose a game and an amount above zero")
        val id = nextId(state.challenges.map { it.id })
        val challenge = ApiChallenge(
            id = id, challengeNo = "CH%04d".format(id), game = opt(r.game), createdBy = user.id,
            amount = r.amount, status = "OPEN", createdAt = now()
        )
        state.challenges += challenge
        return ok(apiChallenge(challenge), "Challenge created!")
    }

    /** A second user takes an OPEN challenge, which becomes ACTIVE. */
    private fun acceptChallenge(c: Call): Any {
        val user = c.user()
        val i = state.challenges.indexOfFirst { it.id == c.id() }
        if (i < 0) fail(404, "Challenge not found")
        val challenge = state.challenges[i]
        if (challenge.status != "OPEN") fail(422, "This challenge is no longer open")
        if (challenge.createdBy == user.id) fail(422, "You cannot accept your own challenge")
        state.challenges[i] = challenge.copy(acceptedBy = user.id, status = "ACTIVE")
        return ok(apiChallenge(state.challenges[i]), "Challenge accepted")
    }

    // ── Content ──────────────────────────────────────────────────────

    /** Rows ranked by type (earnings, wins or kills), highest first, cut to limit. */
    private fun leaderboard(c: Call): Any {
        val limit = (c.int("limit") ?: 20).coerceIn(1, 100)
        val sorted = when (c.query["type"]) {
            "wins" -> state.leaderboard.sortedByDescending { it.wins }
            "kills" -> state.leaderboard.sortedByDescending { maxOf(it.totalKills, it.kills) }
            else -> state.leaderboard.sortedByDescending { it.earnings }
        }
        return ok(sorted.take(limit).mapIndexed { i, row -> row.copy(rank = i + 1, avatar = img(row.avatar.orEmpty())) })
    }

    private fun settings(c: Call): Any = ok(state.settings)

    private fun appDeveloper(c: Call): Any = ok(state.appDeveloper)

    private fun banners(c: Call): Any {
        val activeOnly = c.int("active") == 1
        return ok(state.banners.filter { !activeOnly || it.isActive }.map { ApiBanner(it.id, it.title, img(it.imageUrl), it.linkUrl) })
    }

    private fun offerBanners(c: Call): Any = ok(state.offerBanners.map { it.copy(imageUrl = img(it.imageUrl)) })

    private fun announcements(c: Call): Any = ok(state.announcements)

    /** Placeholder images from the class path (images/…) or, run from the project root, stubs/backend/images. */
    private fun image(c: Call): Any {
        val name = c.path[0]
        val bytes = StubBackend::class.java.getResourceAsStream("/images/$name")?.use { it.readBytes() }
            ?: File("stubs/backend/images", name).takeIf { it.isFile }?.readBytes()
            ?: fail(404, "Image not found")
        return Raw("image/png", bytes)
    }
}
