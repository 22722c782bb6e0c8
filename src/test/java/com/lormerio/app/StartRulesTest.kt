/*
 * The rules the start and the error messages rest on: the maintenance window, the version
 * comparison behind the forced update, and the messages made from failed replies.
 */
package com.lormerio.app

import com.lormerio.app.data.network.ApiHelper
import com.lormerio.app.util.AppVersion
import com.lormerio.app.util.MaintenanceUtil
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class StartRulesTest {

    @Test
    fun maintenanceFollowsTheFlagsAndAnIndiaTimeWindow() {
        // The times are built in Asia/Kolkata, the zone the test's name gives the window in, so
        // "an hour ago" and "an hour ahead" keep their meaning whatever zone the machine runs in.
        val now = LocalDateTime.now(ZoneId.of("Asia/Kolkata"))
        // Window ends are written in two forms in these cases: this spaced form, and the ISO
        // toString form with seconds, where withNano(0) drops the fraction. Both forms are
        // expected to be read.
        val spaced = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        fun active(vararg pairs: Pair<String, String>) = MaintenanceUtil.isActive(mapOf(*pairs))

        // maintenance_active set to "1" is enough on its own, even when maintenance_mode is "0".
        assertTrue(active("maintenance_active" to "1", "maintenance_mode" to "0"))
        assertFalse(active())
        // A start that has already passed does not switch maintenance on while the mode is "0".
        assertFalse(active("maintenance_mode" to "0", "maintenance_start" to now.minusHours(1).format(spaced)))
        assertTrue(active("maintenance_mode" to "1"))
        assertTrue(
            active(
                "maintenance_mode" to "1",
                "maintenance_start" to now.minusHours(1).format(spaced),
                "maintenance_end" to now.plusHours(1).withNano(0).toString()
            )
        )
        // With the mode on, a start an hour ahead means the window has not opened yet.
        assertFalse(active("maintenance_mode" to "1", "maintenance_start" to now.plusHours(1).format(spaced)))
        assertFalse(active("maintenance_mode" to "1", "maintenance_end" to now.minusHours(1).withNano(0).toString()))
        // The start "soon" cannot be read, so only the end an hour ahead decides, and maintenance
        // stays on.
        assertTrue(active("maintenance_mode" to "1", "maintenance_start" to "soon", "maintenance_end" to now.plusHours(1).format(spaced)))

        // Each value is trimmed (" a " gives "a"). The wording depends on which ends are present,
        // and with neither end there is no text at all.
        assertEquals("From a to b (IST)", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to "a", "maintenance_end" to "b")))
        assertEquals("From a (IST)", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to " a ")))
        assertEquals("Until b (IST)", MaintenanceUtil.formatWindow(mapOf("maintenance_end" to "b")))
        assertEquals("", MaintenanceUtil.formatWindow(emptyMap()))
    }

    @Test
    fun updateIsRequiredOnlyForANewerMinimumComparedPartByPart() {
        // Parts are compared as numbers: 3 is below 10, although "1.0.10" sorts before "1.0.3" as
        // text.
        assertTrue(AppVersion.isUpdateRequired("1.0.3", "1.0.10"))
        // A missing part counts as zero, so 1.0 is 1.0.0, which is below 1.0.1.
        assertTrue(AppVersion.isUpdateRequired("1.0", "1.0.1"))
        assertTrue(AppVersion.isUpdateRequired("9.9.9", "10"))
        assertFalse(AppVersion.isUpdateRequired("1.0.3", "1.0.3"))
        assertFalse(AppVersion.isUpdateRequired("1.0.3", "1.0"))
        // A suffix such as -beta does not make the minimum newer than the installed version.
        assertFalse(AppVersion.isUpdateRequired("1.0.3", "1.0.3-beta"))
        // A blank minimum never forces an update.
        assertFalse(AppVersion.isUpdateRequired("1.0.3", " "))
        assertEquals(0, AppVersion.compareVersions("1.2", "1.2.0"))
    }

    @Test
    fun failedRepliesBecomeShortMessages() {
        fun error(code: Int, body: String) =
            ApiHelper.parseError(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

        // A plain message from the server passes through unchanged.
        assertEquals("This phone number is already registered", error(409, """{"message":"This phone number is already registered"}"""))
        // Server messages about internals are replaced with short texts: a lost database gives
        // "busy", and a 400 reading "Internal Server Error" gives the generic text despite its
        // "timeout".
        assertEquals("Server is busy, please try again", error(400, """{"message":"Database connection lost"}"""))
        assertEquals("Something went wrong, please try again", error(400, """{"message":"Internal Server Error: request timeout"}"""))
        assertEquals("Too many requests, please wait a moment", error(400, """{"message":"Too many attempts"}"""))
        assertEquals("Connection timed out, please try again", error(400, """{"message":"Upstream timed out"}"""))
        // A JSON body without a message comes back as the raw body.
        assertEquals("""{"success":false}""", error(400, """{"success":false}"""))
        // With no usable body, the status decides the message: 429, 408 and 502 each get their own
        // text, and a 502 HTML page counts as unusable. 504 falls to the generic request failure.
        assertEquals("Too many requests, please wait a moment", error(429, ""))
        assertEquals("Connection timed out, please try again", error(408, ""))
        assertEquals("Server is busy, please try again", error(502, "<html>Bad gateway</html>"))
        assertEquals("Request failed, please try again", error(504, ""))
    }
}
