/*
 * Declares the Retrofit endpoints the app calls, each a suspend function whose Response wraps the
 * shared ApiResponse envelope around a payload type specific to that endpoint. Retrofit builds the
 * implementation, so the annotations alone fix the HTTP method, path, query names and header
 * names. Authenticated calls take the Authorization header value as a plain String that the caller
 * assembles in full, and nothing here adds a prefix to it. Retrofit drops null query arguments
 * from the URL, so a nullable filter set to null means no filter rather than an empty value.
 */
package com.lormerio.app.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin default arguments only fill in values at call sites, and Retrofit sends whatever value
 * actually arrives, so an explicit argument always overrides them.
 */
interface ApiService {

    // === AUTH ===
    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<AuthData>>

    /**
     * Returns the same AuthData payload as register, so one response shape covers both sign-up and
     * sign-in.
     */
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthData>>

    /**
     * Refresh sends no body, and the session is identified only through the Authorization header
     * passed in.
     */
    @POST("api/auth/refresh")
    suspend fun refreshSession(@Header("Authorization") token: String): Response<ApiResponse<AuthData>>

    /**
     * With data typed Any, Gson yields untyped maps or lists for the payload; only success and
     * message are structured.
     */
    @POST("api/auth/user-change-password")
    suspend fun changePassword(
        @Body request: ChangePasswordRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // === GAMES ===
    @GET("api/game-hubs")
    suspend fun getGameHubs(): Response<ApiResponse<List<ApiGameHub>>>

    /**
     * active defaults to 1, so a plain getGames() call already filters. Pass null to drop that
     * parameter, and pass hubId or hubSlug to narrow by hub; each is omitted when null.
     */
    @GET("api/games")
    suspend fun getGames(
        @Query("hub_id") hubId: Int? = null,
        @Query("hub_slug") hubSlug: String? = null,
        @Query("active") active: Int? = 1
    ): Response<ApiResponse<List<ApiGame>>>

    /**
     * The id fills the path, so id 7 requests api/games/7.
     */
    @GET("api/games/{id}")
    suspend fun getGame(@Path("id") id: Int): Response<ApiResponse<ApiGame>>

    // === MATCHES ===
    @GET("api/matches")
    suspend fun getMatches(
        @Query("game_id") gameId: Int? = null,
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
        @Query("for_app") forApp: Int = 1
    ): Response<ApiResponse<PaginatedData<ApiMatch>>>

    /**
     * Unlike the match list, fetching a single match requires the Authorization header.
     */
    @GET("api/matches/{id}")
    suspend fun getMatch(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiMatch>>

    /**
     * Join posts a JoinMatchRequest with the token, and its payload is untyped, so only success
     * and message are typed.
     */
    @POST("api/matches/{id}/join")
    suspend fun joinMatch(
        @Path("id") id: Int,
        @Body request: JoinMatchRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    /**
     * Leave has no body; the path id and the token make up the whole request.
     */
    @POST("api/matches/{id}/leave")
    suspend fun leaveMatch(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    /**
     * Any values returned in data arrive as plain strings keyed by name.
     */
    @POST("api/matches/{id}/update-in-game-name")
    suspend fun updateMatchInGameName(
        @Path("id") id: Int,
        @Body request: UpdateMatchInGameNameRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Map<String, String>>>

    /**
     * Returns a plain list rather than PaginatedData, so no page or per_page is sent.
     */
    @GET("api/matches/my-contests")
    suspend fun getMyContests(
        @Header("Authorization") token: String
    ): Response<ApiResponse<List<ApiMatch>>>

    /**
     * Needs no token, and a null gameId omits game_id so that results are not filtered by game.
     */
    @GET("api/matches/results")
    suspend fun getMatchResults(
        @Query("game_id") gameId: Int? = null
    ): Response<ApiResponse<List<ApiMatchResult>>>

    // === USERS ===
    @GET("api/users/{id}")
    suspend fun getUserProfile(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiUser>>

    /**
     * Uses PUT on the same path as getUserProfile, with the path id and the token selecting the
     * profile to change.
     */
    @PUT("api/users/{id}")
    suspend fun updateUserProfile(
        @Path("id") id: Int,
        @Body request: UpdateUserRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    /**
     * The body is a raw string map, so the caller chooses the key names and nothing here checks
     * them.
     */
    @POST("api/users/fcm-token")
    suspend fun updateFcmToken(
        @Body data: Map<String, String>,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // === WALLET ===
    @GET("api/wallet/balance")
    suspend fun getBalance(
        @Header("Authorization") token: String
    ): Response<ApiResponse<Map<String, Double>>>

    /**
     * Offers load without a token, unlike getBalance above, whose data decodes as a name-to-Double
     * map.
     */
    @GET("api/wallet-offers")
    suspend fun getWalletOffers(): Response<ApiResponse<WalletOffersData>>

    // === TRANSACTIONS ===
    @GET("api/transactions")
    suspend fun getTransactions(
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100
    ): Response<ApiResponse<PaginatedData<ApiTransaction>>>

    // === NOTIFICATIONS ===
    @GET("api/notifications")
    suspend fun getNotifications(
        @Header("Authorization") token: String
    ): Response<ApiResponse<PaginatedData<ApiNotification>>>

    /**
     * Marks one notification by its id. getNotifications above takes no page argument, so it sends
     * no page parameter.
     */
    @PUT("api/notifications/{id}/read")
    suspend fun markNotificationRead(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // === SHOP ===
    @GET("api/shop")
    suspend fun getShopProducts(): Response<ApiResponse<List<ApiShopProduct>>>

    // === CHALLENGES ===
    @GET("api/challenges")
    suspend fun getChallenges(
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1
    ): Response<ApiResponse<PaginatedData<ApiChallenge>>>

    /**
     * Creating a challenge needs the token, while getChallenges above is unauthenticated, sends
     * status only when it is non-null and defaults page to 1.
     */
    @POST("api/challenges")
    suspend fun createChallenge(
        @Body request: CreateChallengeRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiChallenge>>

    /**
     * Accept sends no body; the challenge id and the token are the whole request.
     */
    @POST("api/challenges/{id}/accept")
    suspend fun acceptChallenge(
        @Path("id") id: Int,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // === LEADERBOARD ===
    @GET("api/leaderboard")
    suspend fun getLeaderboard(
        @Query("type") type: String = "earnings",
        @Query("limit") limit: Int = 20
    ): Response<ApiResponse<List<ApiLeaderboard>>>

    // === SETTINGS ===
    @GET("api/settings")
    suspend fun getSettings(): Response<ApiResponse<Map<String, String>>>

    // === OFFER BANNERS ===
    @GET("api/offer-banners")
    suspend fun getOfferBanners(): Response<ApiResponse<List<ApiBanner>>>

    // === SUPPORT ===
    @POST("api/support")
    suspend fun createSupportTicket(
        @Body data: Map<String, String>,
        @Header("Authorization") token: String
    ): Response<ApiResponse<Any>>

    // === ANNOUNCEMENTS ===
    @GET("api/announcements")
    suspend fun getAnnouncements(): Response<ApiResponse<List<ApiAnnouncement>>>

    // === BANNERS ===
    @GET("api/banners")
    suspend fun getBanners(@Query("active") active: Int? = 1): Response<ApiResponse<List<ApiBanner>>>

    // === PAYMENTS ===
    @POST("api/payments/create-payment")
    suspend fun createPayment(
        @Body request: CreatePaymentRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiCreatePaymentData>>

    /**
     * Verification posts a VerifyPaymentRequest and decodes into ApiVerifyPaymentData, which is
     * separate from createPayment's ApiCreatePaymentData.
     */
    @POST("api/payments/verify-payment")
    suspend fun verifyPayment(
        @Body request: VerifyPaymentRequest,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiVerifyPaymentData>>

    // === WITHDRAWALS ===
    @POST("api/withdrawals")
    suspend fun createWithdrawal(
        @Body request: WithdrawRequestBody,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiWithdrawData>>

    // === APP DEVELOPER ===
    @GET("api/appdeveloper")
    suspend fun getAppDeveloper(): Response<ApiResponse<Map<String, String>>>

    // === SUPPORT CHAT ===
    @GET("api/support-chat")
    suspend fun getSupportChat(
        @Header("Authorization") token: String,
        @Query("mark_read") markRead: Int = 0
    ): Response<ApiResponse<List<ApiSupportChatMessage>>>

    /**
     * Uses POST on the same path that getSupportChat reads. The message goes in a string map the
     * caller builds, and data decodes as a single ApiSupportChatMessage.
     */
    @POST("api/support-chat")
    suspend fun sendSupportChat(
        @Body data: Map<String, String>,
        @Header("Authorization") token: String
    ): Response<ApiResponse<ApiSupportChatMessage>>

    /**
     * Shares its GET path with getSupportChat and differs only by the counts query, which defaults
     * to 1, with data decoding as ApiInboxCounts instead of a message list.
     */
    @GET("api/support-chat")
    suspend fun getInboxCounts(
        @Header("Authorization") token: String,
        @Query("counts") counts: Int = 1
    ): Response<ApiResponse<ApiInboxCounts>>

    // === COMMUNITY POSTS ===
    @GET("api/community-posts")
    suspend fun getCommunityPosts(
        @Header("Authorization") token: String? = null,
        @Query("mark_read") markRead: Int? = null
    ): Response<ApiResponse<List<ApiCommunityPost>>>
}
