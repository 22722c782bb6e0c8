/*
 * Plain JUnit checks of the rules the profile, inbox and challenge screens rest on: the fallbacks
 * of the Challenge / Transaction / Notification / User mappers and ApiHelper's error messages.
 */
package com.lormerio.app

import com.google.gson.Gson
import com.lormerio.app.data.model.ChallengeStatus
import com.lormerio.app.data.model.TransactionStatus
import com.lormerio.app.data.model.TransactionType
import com.lormerio.app.data.network.ApiChallenge
import com.lormerio.app.data.network.ApiHelper
import com.lormerio.app.data.network.ApiNotification
import com.lormerio.app.data.network.ApiTransaction
import com.lormerio.app.data.network.ApiUser
import com.lormerio.app.data.repository.toChallenge
import com.lormerio.app.data.repository.toNotification
import com.lormerio.app.data.repository.toTransaction
import com.lormerio.app.data.repository.toUser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

/**
 * These are plain JUnit tests with no activity or backend. They build API objects or Retrofit
 * error responses directly and check the mapped values and messages.
 */
class ProfileSupportRulesTest {

    @Test
    fun mappersFallBackOnMissingNamesCodesAndUnknownStates() {
        // A missing creator name falls back to the creator id as text, and with no acceptor the
        // acceptor name is empty.
        val open = ApiChallenge(id = 7, createdBy = 2, status = "open").toChallenge()
        assertEquals(listOf("2", "", ChallengeStatus.OPEN), listOf(open.creatorName, open.acceptorName, open.status))
        // Status matching ignores case ("open", "ACTIVE"), and the missing acceptor name falls
        // back to acceptedBy, "5".
        val taken = ApiChallenge(id = 8, createdBy = 2, creatorName = "priya", acceptedBy = 5, status = "ACTIVE").toChallenge()
        assertEquals(listOf("priya", "5", ChallengeStatus.ACTIVE), listOf(taken.creatorName, taken.acceptorName, taken.status))

        // Upper-case names map straight to their enum values.
        val known = ApiTransaction(type = "WITHDRAWAL", status = "FAILED").toTransaction()
        assertEquals(TransactionType.WITHDRAWAL to TransactionStatus.FAILED, known.type to known.status)
        // The lower-case "withdrawal" and the unknown "done" both fall back, to DEPOSIT and
        // PENDING, so lower-case type names are not matched here.
        val unknown = ApiTransaction(type = "withdrawal", status = "done").toTransaction()
        assertEquals(TransactionType.DEPOSIT to TransactionStatus.PENDING, unknown.type to unknown.status)

        // The message becomes the body, and a null link becomes "".
        val note = ApiNotification(id = 3, title = "Prize", message = "235 coins added", linkUrl = null).toNotification()
        assertEquals(listOf("Prize", "235 coins added", ""), listOf(note.title, note.body, note.link))

        // Gson writes a JSON null into the non-null userCode; blank and null both fall back to the id.
        val gson = Gson()
        assertEquals("42", gson.fromJson("""{"id": 42, "user_code": null}""", ApiUser::class.java).toUser().userCode)
        assertEquals("42", ApiUser(id = 42, userCode = "  ").toUser().userCode)
        // A JSON null username becomes "", and the numeric id 1 becomes the string "1".
        val user = gson.fromJson("""{"id": 1, "user_code": "LM100001", "username": null}""", ApiUser::class.java).toUser()
        assertEquals(listOf("LM100001", "", "1"), listOf(user.userCode, user.username, user.id))
    }

    @Test
    fun parseErrorUsesTheServerMessageElseTheStatus() {
        // Builds a Retrofit error response with the given status and body and passes it to
        // parseError.
        fun error(code: Int, body: String) = ApiHelper.parseError(
            Response.error<Any>(code, body.toResponseBody("application/json".toMediaType()))
        )
        // For 422, the server's own message is what the user sees.
        assertEquals("Current password is incorrect", error(422, """{"success": false, "message": "Current password is incorrect"}"""))
        // For 500, a generic text replaces the server's message even though one is present.
        assertEquals("Something went wrong, please try again", error(500, """{"success": false, "message": "Internal server error"}"""))
        // A 502 with a non-JSON body still gets its own busy text.
        assertEquals("Server is busy, please try again", error(502, "<html>Bad Gateway</html>"))
        // 429 and 504 with empty bodies each map to their own fixed text.
        assertEquals("Too many requests, please wait a moment", error(429, ""))
        assertEquals("Request failed, please try again", error(504, ""))
    }
}
