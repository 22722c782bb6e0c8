/*
 * The one view model every route and screen shares. It holds the signed-in session (token, user
 * id, user), the server settings, the toast, and one state flow per kind of data the screens show,
 * each fed by the AppRepository call that serves it. Screens collect the flows with collectAsState
 * and call the actions, which launch in viewModelScope and report failures through errorMessage
 * or the toast. The helpers beside this file (loadHomeEssentials, loadProfile, loadWallet,
 * logoutIfNotInGrace, runBackgroundSync, sendFcmToken, prefetchHomeImages and
 * settlePaymentResult) reach the internal members below.
 */
package com.lormerio.app.ui.viewmodel

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.lormerio.app.data.model.Announcement
import com.lormerio.app.data.model.AppDeveloperInfo
import com.lormerio.app.data.model.AppNotification
import com.lormerio.app.data.model.Challenge
import com.lormerio.app.data.model.CoinPackOffer
import com.lormerio.app.data.model.CommunityPost
import com.lormerio.app.data.model.Game
import com.lormerio.app.data.model.GameHub
import com.lormerio.app.data.model.HomeBanner
import com.lormerio.app.data.model.LeaderboardEntry
import com.lormerio.app.data.model.Match
import com.lormerio.app.data.model.RedeemTierOffer
import com.lormerio.app.data.model.SupportChatMessage
import com.lormerio.app.data.model.Transaction
import com.lormerio.app.data.model.User
import com.lormerio.app.data.network.AuthData
import com.lormerio.app.data.network.TokenManager
import com.lormerio.app.data.repository.AppRepository
import com.lormerio.app.data.repository.toUser
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {

    internal val repo = AppRepository()
    internal val tokenManager = TokenManager(application)

    // ── Session ─────────────────────────────────────────────────────
    private val _authChecked = MutableStateFlow(false)
    val authChecked: StateFlow<Boolean> = _authChecked.asStateFlow()
    internal val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()
    internal val _authToken = MutableStateFlow("")
    private var userId = 0

    /** Uptime of the last login or sign-up; 0 while none happened in this process. */
    private var authAt = 0L

    internal val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()

    // ── App-wide state ──────────────────────────────────────────────
    private val _settings = MutableStateFlow<Map<String, String>>(emptyMap())
    val settings: StateFlow<Map<String, String>> = _settings.asStateFlow()
    private val _toastMessage = MutableStateFlow<String?>(null)
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()
    private val _supportUnread = MutableStateFlow(0)
    val supportUnread: StateFlow<Int> = _supportUnread.asStateFlow()
    private val _communityUnread = MutableStateFlow(0)
    val communityUnread: StateFlow<Int> = _communityUnread.asStateFlow()
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    internal val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /** Set only by a successful join; the match screens read any non-null value as "joined". */
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    // ── Home, games and matches ─────────────────────────────────────
    private val _gameHubs = MutableStateFlow<List<GameHub>>(emptyList())
    val gameHubs: StateFlow<List<GameHub>> = _gameHubs.asStateFlow()
    private val _games = MutableStateFlow<List<Game>>(emptyList())
    val games: StateFlow<List<Game>> = _games.asStateFlow()
    private val _matches = MutableStateFlow<List<Match>>(emptyList())
    val matches: StateFlow<List<Match>> = _matches.asStateFlow()
    private val _completedMatches = MutableStateFlow<List<Match>>(emptyList())
    val completedMatches: StateFlow<List<Match>> = _completedMatches.asStateFlow()
    private val _myContests = MutableStateFlow<List<Match>>(emptyList())
    val myContests: StateFlow<List<Match>> = _myContests.asStateFlow()
    private val _selectedMatch = MutableStateFlow<Match?>(null)
    val selectedMatch: StateFlow<Match?> = _selectedMatch.asStateFlow()
    private val _homeBanners = MutableStateFlow<List<HomeBanner>>(emptyList())
    val homeBanners: StateFlow<List<HomeBanner>> = _homeBanners.asStateFlow()
    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements.asStateFlow()
    private val _challenges = MutableStateFlow<List<Challenge>>(emptyList())
    val challenges: StateFlow<List<Challenge>> = _challenges.asStateFlow()

    // ── Wallet ──────────────────────────────────────────────────────
    private val _balance = MutableStateFlow(0.0)
    val balance: StateFlow<Double> = _balance.asStateFlow()
    private val _coinPacks = MutableStateFlow<List<CoinPackOffer>>(emptyList())
    val coinPacks: StateFlow<List<CoinPackOffer>> = _coinPacks.asStateFlow()
    private val _redeemTiers = MutableStateFlow<List<RedeemTierOffer>>(emptyList())
    val redeemTiers: StateFlow<List<RedeemTierOffer>> = _redeemTiers.asStateFlow()
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions.asStateFlow()
    internal val _paymentInProgress = MutableStateFlow(false)
    val paymentInProgress: StateFlow<Boolean> = _paymentInProgress.asStateFlow()
    internal val _paymentCompleted = MutableStateFlow(false)
    val paymentCompleted: StateFlow<Boolean> = _paymentCompleted.asStateFlow()

    private val _offerBanners = MutableStateFlow<List<HomeBanner>>(emptyList())
    val offerBanners: StateFlow<List<HomeBanner>> = _offerBanners.asStateFlow()

    // ── Other ───────────────────────────────────────────────────────
    private val _leaderboard = MutableStateFlow<List<LeaderboardEntry>>(emptyList())
    val leaderboard: StateFlow<List<LeaderboardEntry>> = _leaderboard.asStateFlow()
    private val _notifications = MutableStateFlow<List<AppNotification>>(emptyList())
    val notifications: StateFlow<List<AppNotification>> = _notifications.asStateFlow()
    private val _communityPosts = MutableStateFlow<List<CommunityPost>>(emptyList())
    val communityPosts: StateFlow<List<CommunityPost>> = _communityPosts.asStateFlow()
    private val _supportChat = MutableStateFlow<List<SupportChatMessage>>(emptyList())
    val supportChat: StateFlow<List<SupportChatMessage>> = _supportChat.asStateFlow()

    /**
     * Starts visible, so the developer screen stays open until the server says the section is
     * hidden.
     */
    private val _developerInfo = MutableStateFlow(AppDeveloperInfo(visible = true))
    val developerInfo: StateFlow<AppDeveloperInfo> = _developerInfo.asStateFlow()

    init {
        // The splash stays until the stored login has been read; the loads run after that.
        viewModelScope.launch {
            val token = tokenManager.getToken()
            if (token.isNotEmpty()) {
                _authToken.value = token
                userId = tokenManager.getUserId()
                _isLoggedIn.value = true
            }
            _authChecked.value = true
            if (_isLoggedIn.value) {
                loadHomeEssentials(userId, token)
                runBackgroundSync()
            }
        }
    }

    // ── Auth ────────────────────────────────────────────────────────
    fun login(phone: String, password: String) {
        authenticate { repo.login(phone, password) }
    }

    fun register(
        username: String,
        phone: String,
        password: String,
        email: String,
        referral: String,
        firstName: String,
        lastName: String
    ) {
        authenticate { repo.register(username, phone, password, email, referral, firstName, lastName) }
    }

    /**
     * Runs a login or sign-up call; on success stores the auth data as loadProfile does, opens the
     * session and its grace period, then loads what Home needs.
     */
    private fun authenticate(call: suspend () -> Result<AuthData>) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            val result = call()
            _isLoading.value = false
            result.onSuccess { auth ->
                val user = auth.user.toUser()
                runCatching { tokenManager.saveAuthData(auth.token, auth.user.id, user.username, user.phone, user.userCode) }
                _authToken.value = auth.token
                userId = auth.user.id
                _currentUser.value = user
                authAt = SystemClock.elapsedRealtime()
                _isLoggedIn.value = true
                loadHomeEssentials(userId, auth.token)
                runBackgroundSync()
            }.onFailure { _errorMessage.value = it.message }
        }
    }

    fun logout() {
        forceLogout()
    }

    /**
     * Ends the session: the stored login is cleared and every per-user value is reset, so the next
     * user starts clean.
     */
    internal fun forceLogout() {
        _isLoggedIn.value = false
        _authToken.value = ""
        userId = 0
        authAt = 0L
        _currentUser.value = null
        _balance.value = 0.0
        _myContests.value = emptyList()
        _transactions.value = emptyList()
        _notifications.value = emptyList()
        _supportChat.value = emptyList()
        _supportUnread.value = 0
        _communityUnread.value = 0
        _paymentInProgress.value = false
        viewModelScope.launch { runCatching { tokenManager.clearAuth() } }
    }

    /** A fresh login or sign-up is trusted for this long, whatever a refresh answers. */
    internal fun isInAuthGracePeriod(): Boolean =
        authAt > 0L && SystemClock.elapsedRealtime() - authAt < AUTH_GRACE_MS

    /** Ban checks only act on a session that is still open, so a second check logs out no one. */
    internal fun shouldEnforceBanChecks(): Boolean = _isLoggedIn.value

    /**
     * Renews the token. A refused token ends the session through logoutIfNotInGrace, while a
     * network failure keeps it; a renewed session reloads the profile, which checks for a ban.
     */
    fun refreshSession() {
        if (!_isLoggedIn.value) return
        viewModelScope.launch {
            repo.refreshSession(_authToken.value).onSuccess { auth ->
                if (auth.token.isNotEmpty()) _authToken.value = auth.token
                loadProfile(userId, _authToken.value)
            }.onFailure { e ->
                val msg = e.message.orEmpty()
                if (msg.contains("expired", true) || msg.contains("unauthor", true) || msg.contains("invalid token", true)) {
                    logoutIfNotInGrace("Session expired. Please log in again.")
                }
            }
        }
    }

    // ── App-wide ────────────────────────────────────────────────────
    fun refreshSettings() {
        viewModelScope.launch { repo.getSettings().onSuccess { _settings.value = it } }
    }

    fun loadInboxCounts() {
        if (!_isLoggedIn.value) return
        viewModelScope.launch {
            repo.getInboxCounts(_authToken.value).onSuccess { (support, community) ->
                _supportUnread.value = support
                _communityUnread.value = community
            }
        }
    }

    fun showAppToast(message: String) {
        _toastMessage.value = message
    }

    fun clearAppToast() {
        _toastMessage.value = null
    }

    fun clearError() {
        _errorMessage.value = null
    }

    fun clearSuccess() {
        _successMessage.value = null
    }

    /**
     * Loads the banners, announcements, game hubs and contests together, then warms Coil's cache
     * with the banner and hub images.
     */
    internal fun loadBackgroundData() {
        viewModelScope.launch {
            val token = _authToken.value
            val banners = async { repo.getHomeBanners().onSuccess { _homeBanners.value = it } }
            val hubs = async { repo.getGameHubs().onSuccess { _gameHubs.value = it } }
            launch { repo.getAnnouncements().onSuccess { _announcements.value = it } }
            launch { repo.getMyContests(token).onSuccess { _myContests.value = it } }
            val urls = banners.await().getOrDefault(emptyList()).map { it.imageUrl } +
                hubs.await().getOrDefault(emptyList()).map { it.imageUrl }
            prefetchHomeImages(urls.filter { it.isNotBlank() }, getApplication())
        }
    }

    /** Gets this device's push token and hands it to sendFcmToken. */
    internal fun syncFcmToken(authToken: String) {
        if (authToken.isBlank()) return
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            viewModelScope.launch { sendFcmToken(repo, authToken, fcmToken) }
        }
    }

    // ── Games and matches ───────────────────────────────────────────
    fun loadGames() {
        viewModelScope.launch {
            repo.getGames().onSuccess { _games.value = it }.onFailure { _errorMessage.value = it.message }
        }
    }

    /** "all" or any id that is not a number loads the matches of every game. */
    fun loadMatchesForGame(gameId: String) {
        viewModelScope.launch {
            _isRefreshing.value = true
            val id = gameId.toIntOrNull()
            coroutineScope {
                launch {
                    repo.getMatches(id).onSuccess { _matches.value = it }.onFailure { _errorMessage.value = it.message }
                }
                launch { repo.getMatches(id, "COMPLETED").onSuccess { _completedMatches.value = it } }
            }
            _isRefreshing.value = false
        }
    }

    fun loadMatchDetail(matchId: Int) {
        viewModelScope.launch { fetchMatchDetail(matchId) }
    }

    fun refreshMatchDetail(matchId: Int) {
        viewModelScope.launch {
            _isRefreshing.value = true
            fetchMatchDetail(matchId)
            _isRefreshing.value = false
        }
    }

    private suspend fun fetchMatchDetail(matchId: Int) {
        repo.getMatchDetail(matchId, _authToken.value)
            .onSuccess { _selectedMatch.value = it }
            .onFailure { _errorMessage.value = it.message }
    }

    /** Home's pull to refresh: hubs, banners, announcements, games, matches, contests and wallet. */
    fun refreshGamesAndMatches() {
        viewModelScope.launch {
            _isRefreshing.value = true
            val token = _authToken.value
            coroutineScope {
                launch { repo.getGameHubs().onSuccess { _gameHubs.value = it } }
                launch { repo.getHomeBanners().onSuccess { _homeBanners.value = it } }
                launch { repo.getAnnouncements().onSuccess { _announcements.value = it } }
                launch { repo.getGames().onSuccess { _games.value = it } }
                launch { repo.getMatches().onSuccess { _matches.value = it } }
                if (_isLoggedIn.value) {
                    launch { repo.getMyContests(token).onSuccess { _myContests.value = it } }
                    launch { loadWallet(token) }
                }
            }
            _isRefreshing.value = false
        }
    }

    fun joinMatch(matchId: Int, slotNumbers: List<Int>, playerNames: List<String>) {
        viewModelScope.launch {
            _isLoading.value = true
            val token = _authToken.value
            repo.joinMatch(matchId, slotNumbers, playerNames, token).onSuccess { msg ->
                _successMessage.value = msg
                loadWallet(token)
                repo.getMyContests(token).onSuccess { _myContests.value = it }
            }.onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    // ── Wallet ──────────────────────────────────────────────────────
    /** Stores the wallet's two pots; winnings live on the user, as the screens read them there. */
    internal fun applyWalletSnapshot(balance: Double, winnings: Double) {
        _balance.value = balance
        _currentUser.value = _currentUser.value?.copy(balance = balance, winnings = winnings)
    }

    fun loadBalance() {
        if (!_isLoggedIn.value) return
        viewModelScope.launch { loadWallet(_authToken.value) }
    }

    /** Pull to refresh on the wallet screens: the wallet and the offers. */
    fun refreshWallet() {
        viewModelScope.launch {
            _isRefreshing.value = true
            coroutineScope {
                if (_isLoggedIn.value) launch { loadWallet(_authToken.value) }
                launch { fetchWalletOffers() }
            }
            _isRefreshing.value = false
        }
    }

    fun loadWalletOffers() {
        viewModelScope.launch { fetchWalletOffers() }
    }

    private suspend fun fetchWalletOffers() {
        repo.getWalletOffers().onSuccess { (packs, tiers) ->
            _coinPacks.value = packs
            _redeemTiers.value = tiers
        }.onFailure { _errorMessage.value = it.message }
    }

    /**
     * Creates the payment for a pack and returns its web page URL and order id; the payment stays
     * in progress until handlePaymentWebViewResult settles it.
     */
    suspend fun startCoinPurchase(packId: Int): Result<Pair<String, String>> {
        return repo.createPayment(packId, _authToken.value)
            .map { it.paymentUrl to it.orderId }
            .onSuccess { _paymentInProgress.value = true }
            .onFailure { _errorMessage.value = it.message }
    }

    /** Called from the payment activity's result callback; the settling runs in viewModelScope. */
    fun handlePaymentWebViewResult(status: String, orderId: String) {
        viewModelScope.launch { settlePaymentResult(orderId, status) }
    }

    fun clearPaymentCompleted() {
        _paymentCompleted.value = false
    }

    /** Offers screen banners; they share the HomeBanner model with Home. */
    fun loadOfferBanners() {
        viewModelScope.launch { repo.getOfferBanners().onSuccess { _offerBanners.value = it } }
    }

    /**
     * Redeems winnings by a tier; the reply carries the wallet after the debit, and the new
     * transaction is reloaded.
     */
    fun withdraw(amount: Double, method: String, details: String) {
        viewModelScope.launch {
            _isLoading.value = true
            repo.withdraw(amount, method, details, _authToken.value).onSuccess { d ->
                applyWalletSnapshot(d.balance, d.winnings)
                showAppToast("Withdrawal requested")
                loadTransactions()
            }.onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    fun loadTransactions() {
        if (!_isLoggedIn.value) return
        viewModelScope.launch {
            repo.getTransactions(_authToken.value)
                .onSuccess { _transactions.value = it }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    // ── Challenges ──────────────────────────────────────────────────
    fun loadChallenges() {
        viewModelScope.launch { fetchChallenges() }
    }

    fun refreshChallenges() {
        viewModelScope.launch {
            _isRefreshing.value = true
            fetchChallenges()
            _isRefreshing.value = false
        }
    }

    private suspend fun fetchChallenges() {
        repo.getChallenges().onSuccess { _challenges.value = it }.onFailure { _errorMessage.value = it.message }
    }

    fun createChallenge(game: String, amount: Double) {
        viewModelScope.launch {
            _isLoading.value = true
            repo.createChallenge(game, amount, _authToken.value).onSuccess { msg ->
                showAppToast(msg)
                fetchChallenges()
            }.onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    fun acceptChallenge(challengeId: Int) {
        viewModelScope.launch {
            _isLoading.value = true
            repo.acceptChallenge(challengeId, _authToken.value).onSuccess { msg ->
                showAppToast(msg)
                fetchChallenges()
                loadWallet(_authToken.value)
            }.onFailure { _errorMessage.value = it.message }
            _isLoading.value = false
        }
    }

    // ── Profile ─────────────────────────────────────────────────────
    /** Saves the names, then reloads the profile so the new names show everywhere. */
    fun updateProfileNames(firstName: String, lastName: String) {
        viewModelScope.launch {
            _isLoading.value = true
            repo.updateProfileNames(userId, firstName, lastName, _authToken.value).onSuccess { msg ->
                showAppToast(msg)
                loadProfile(userId, _authToken.value)
            }.onFailure { showAppToast(it.message ?: "Could not update profile") }
            _isLoading.value = false
        }
    }

    fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        viewModelScope.launch {
            _isLoading.value = true
            repo.changePassword(currentPassword, newPassword, confirmPassword, _authToken.value)
                .onSuccess { showAppToast(it) }
                .onFailure { showAppToast(it.message ?: "Could not change password") }
            _isLoading.value = false
        }
    }

    /** Sets the player's in-game name for a joined match, then reloads that match. */
    fun updateMatchInGameName(matchId: Int, inGameName: String) {
        viewModelScope.launch {
            repo.updateMatchInGameName(matchId, inGameName, _authToken.value).onSuccess { msg ->
                showAppToast(msg)
                fetchMatchDetail(matchId)
            }.onFailure { showAppToast(it.message ?: "Could not update in-game name") }
        }
    }

    fun loadLeaderboard() {
        viewModelScope.launch {
            repo.getLeaderboard().onSuccess { _leaderboard.value = it }.onFailure { _errorMessage.value = it.message }
        }
    }

    fun loadNotifications() {
        if (!_isLoggedIn.value) return
        viewModelScope.launch {
            repo.getNotifications(_authToken.value)
                .onSuccess { _notifications.value = it }
                .onFailure { _errorMessage.value = it.message }
        }
    }

    /** Opening the community marks its posts read, so the unread counts are reloaded after. */
    fun loadCommunityPosts() {
        viewModelScope.launch {
            repo.getCommunityPosts(_authToken.value, markRead = _isLoggedIn.value)
                .onSuccess { _communityPosts.value = it }
                .onFailure { _errorMessage.value = it.message }
            loadInboxCounts()
        }
    }

    /** Opening the chat marks support's replies read, so the unread counts are reloaded after. */
    fun loadSupportChat() {
        if (!_isLoggedIn.value) return
        viewModelScope.launch {
            repo.getSupportChat(_authToken.value, markRead = true)
                .onSuccess { _supportChat.value = it }
                .onFailure { _errorMessage.value = it.message }
            loadInboxCounts()
        }
    }

    /** The message the server stored is appended to the chat as it comes back. */
    fun sendSupportChat(message: String) {
        if (message.isBlank()) return
        viewModelScope.launch {
            repo.sendSupportChat(_authToken.value, message.trim())
                .onSuccess { _supportChat.value = _supportChat.value + it }
                .onFailure { showAppToast(it.message ?: "Could not send message") }
        }
    }

    fun refreshDeveloperText() {
        viewModelScope.launch { repo.getAppDeveloperInfo().onSuccess { _developerInfo.value = it } }
    }

    private companion object {
        const val AUTH_GRACE_MS = 30_000L
    }
}
