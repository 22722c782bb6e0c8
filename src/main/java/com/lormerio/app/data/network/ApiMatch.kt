/*
 * Gson model for one match as the list, detail and my-contests endpoints send it. Room details,
 * the caller's in-game name, participants and taken slots may be null when the server leaves them
 * out (room details are only sent to joined users).
 */
package com.lormerio.app.data.network

import com.google.gson.annotations.SerializedName

data class ApiMatch(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("game_id") val gameId: Int = 0,
    @SerializedName("game_name") val gameName: String = "",
    @SerializedName("event_name") val eventName: String = "",
    @SerializedName("match_schedule") val matchSchedule: String = "",
    @SerializedName("total_players") val totalPlayers: Int = 0,
    @SerializedName("joined_players") val joinedPlayers: Int = 0,
    @SerializedName("win_prize") val winPrize: Double = 0.0,
    @SerializedName("entry_fee") val entryFee: Double = 0.0,
    @SerializedName("match_type") val matchType: String = "",
    @SerializedName("match_mode") val matchMode: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("room_id") val roomId: String? = null,
    @SerializedName("room_password") val roomPassword: String? = null,
    @SerializedName("map_type") val mapType: String? = null,
    @SerializedName("per_kill_prize") val perKillPrize: Double = 0.0,
    @SerializedName("youtube_url") val youtubeUrl: String? = null,
    @SerializedName("banner_image_url") val bannerImageUrl: String? = null,
    @SerializedName("is_joined") val isJoined: Boolean = false,
    @SerializedName("my_in_game_name") val myInGameName: String? = null,
    @SerializedName("participants") val participants: List<ApiMatchParticipant>? = null,
    @SerializedName("taken_slots") val takenSlots: List<Int>? = null,
    @SerializedName("version_type") val versionType: String? = null,
    @SerializedName("rules_text") val rulesText: String = "",
    @SerializedName("prize_distribution") val prizeDistribution: String? = null,
    @SerializedName("result_note") val resultNote: String? = null
)
