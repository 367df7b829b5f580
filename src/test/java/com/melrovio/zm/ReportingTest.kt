/*
 * Reporting: ZmBack.register and a ZmTrace call against the reporting stand-in server
 * (what arrived, and the logged reply), the failure branch with the server gone, and the three
 * response deserializers on a Fuel Response.
 */
package com.melrovio.zm

import android.util.Log
import com.bravavik.android.deserialize.ResponseBytesDeserializer
import com.bravavik.android.deserialize.StringDeserializer
import com.bravavik.android.deserialize.UnitDeserializer
import com.github.kittinunf.fuel.core.Headers
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.requests.DefaultBody
import com.melrovio.waitUntil
import magicx.device.Device
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import reporting.ReportingServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ReportingTest {
    /**
     * True when any log line under tag "qmck" matches the whole message at the given level; INFO
     * by default, while the failure test passes Log.ERROR.
     */
    private fun logged(msg: String, type: Int = Log.INFO) = ShadowLog.getLogsForTag("qmck").any { it.msg == msg && it.type == type }

    /**
     * Polls with waitUntil and fails the test if the condition never became true before it gave
     * up.
     */
    private fun waitFor(done: () -> Boolean) = assertTrue(waitUntil(done = done))

    /**
     * Runs after every test, including registerLogsAFailure, which sets the property without a
     * try/finally of its own.
     */
    @After
    fun clear() { System.clearProperty("qmck.reporting.url") }

    @Test
    fun registerAndTraceReachTheServer() {
        val server = ReportingServer.start(0)
        System.setProperty("qmck.reporting.url", server.baseUrl())
        try {
            ZmBack.register()
            // register replies asynchronously; waiting for its logged reply means the server has
            // recorded the action before actions() is read.
            waitFor { logged("register - code(0) message(register received)") }
            val register = server.actions().single { it.path == "/YOUR_APP_KEY/action/register" }
            assertEquals(Device.getQID(), register.qid)
            assertEquals(Device.getUDI(), register.form["udi"])
            // The form must carry exactly these device-identifier keys; an extra or missing field
            // fails.
            assertEquals(setOf("imei", "imei1", "imei2", "oaid", "device_id", "android_id", "idfa", "udi"), register.form.keys)

            // The arguments become numbered fields: "start" goes to v0 and 3 goes to v1 as the
            // text "3", while the trailing null adds no v2.
            ZmTrace.onTrace("scene_loading", listOf("start", 3, null))
            waitFor { logged("trace - scene_loading reply({\"code\":0,\"msg\":\"scene_loading received\"})") }
            val trace = server.actions().single { it.path == "/YOUR_APP_KEY/action/scene_loading" }
            assertEquals(Device.getQID(), trace.qid)
            assertEquals(mapOf("v0" to "start", "v1" to "3"), trace.form)
        } finally {
            server.stop()
        }
    }

    @Test
    fun registerLogsAFailure() {
        val server = ReportingServer.start(0)
        // Stopping the server right after it starts leaves a base URL whose port has no listener,
        // so register's request fails and takes the error branch.
        server.stop()
        System.setProperty("qmck.reporting.url", server.baseUrl())
        ZmBack.register()
        waitFor { logged("register", Log.ERROR) }
    }

    @Test
    fun deserializersGiveTextBytesOrNothing() {
        // "café" is 5 bytes in UTF-8, because é takes two. The default decoder gives "café" back.
        // ISO-8859-1 maps each byte to one character, which gives "cafÃ©".
        val bytes = "café".toByteArray()
        // Builds a Response by hand, with the body read from the byte array, so the deserializers
        // run without any network.
        val response = Response(URL("http://127.0.0.1/"), 200, "OK", Headers(), bytes.size.toLong(),
            DefaultBody.from({ bytes.inputStream() }, { bytes.size.toLong() }))
        assertEquals(Unit, UnitDeserializer.deserialize(response))
        assertEquals("café", StringDeserializer().deserialize(response))
        assertEquals("cafÃ©", StringDeserializer(Charsets.ISO_8859_1).deserialize(response))
        assertArrayEquals(bytes, ResponseBytesDeserializer().deserialize(response))
    }
}
