/*
 * Push through GeTuiIntentService's callbacks: the client id kept, a notification's
 * arrival and click logged, reported to the reporting stand-in server as "psh" actions and handed to
 * the app's push handler as a PushMessage, a transmitted payload handed on as text; and the
 * empty-id, null-message and no-handler branches.
 */
package com.zm.sdk.launcher.utils.push.getui

import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.melrovio.waitUntil
import com.zm.sdk.launcher.utils.push.PushHandler
import com.zm.sdk.launcher.utils.push.PushMessage
import com.zm.sdk.launcher.utils.push.PushMessage.Kind.ARRIVED
import com.zm.sdk.launcher.utils.push.PushMessage.Kind.CLICKED
import com.zm.sdk.launcher.utils.push.PushPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import reporting.ReportingServer

@RunWith(RobolectricTestRunner::class)
class GeTuiIntentServiceTest {
    private lateinit var server: ReportingServer
    /**
     * Records, in order, everything the push handler receives: a (kind, message) pair for each
     * notification and a plain string for each payload.
     */
    private val handed = mutableListOf<Any>()
    /**
     * Created through Robolectric's service controller when each test instance is built, so every
     * test gets its own service.
     */
    private val service = Robolectric.buildService(GeTuiIntentService::class.java).create().get()

    private fun logs() = ShadowLog.getLogsForTag("qmck").map { it.msg }

    /**
     * Waits until at least count actions have arrived and checks that all of them are "psh". It
     * returns their forms sorted by v0, because the two reports may arrive in either order;
     * sorting puts "c" before "s".
     */
    private fun reported(count: Int): List<Map<String, String>> {
        waitUntil { server.actions().size >= count }
        assertTrue(server.actions().all { it.path == "/YOUR_APP_KEY/action/psh" })
        return server.actions().map { it.form }.sortedBy { it["v0"] }
    }

    @Before
    fun start() {
        server = ReportingServer.start(0)
        System.setProperty("qmck.reporting.url", server.baseUrl())
        // Installs a recording handler before each test; the @After step resets it to null so it
        // doesn't leak into other tests.
        PushHandler.current = object : PushHandler {
            override fun onMessage(kind: PushMessage.Kind, message: PushMessage) { handed += kind to message }
            override fun onData(data: String) { handed += data }
        }
    }

    @After
    fun stop() {
        PushHandler.current = null
        System.clearProperty("qmck.reporting.url")
        server.stop()
    }

    @Test
    fun clientIdNotificationsAndPayload() {
        // The client id comes first, so the later reports and the PushMessage carry "cid-1".
        service.onReceiveClientId(service, "cid-1")
        val msg = GTNotificationMessage().apply { taskId = "t1"; messageId = "m1"; title = "Hi"; content = "Body" }
        service.onNotificationMessageArrived(service, msg)
        service.onNotificationMessageClicked(service, msg)
        service.onReceiveMessageData(service, GTTransmitMessage().apply { payload = "数据 ok".toByteArray() })

        val fields = listOf("cid-1", "GT", "Hi", "Body", "t1", "m1")
        // Each form is the kind letter at v0 followed by the fields. For "c" that is v0=c,
        // v1=cid-1, v2=GT, v3=Hi, v4=Body, v5=t1 and v6=m1, and "s" has the same fields.
        assertEquals(listOf("c", "s").map { (listOf(it) + fields).withIndex().associate { (i, v) -> "v$i" to v } }, reported(2))
        val message = PushMessage("m1", "t1", "Hi", "Body", PushPlatform.GT.ordinal, "cid-1")
        // The payload's bytes are decoded back to the same text before they are handed on.
        assertEquals(listOf(ARRIVED to message, CLICKED to message, "数据 ok"), handed)
        assertTrue(logs().containsAll(listOf("GET_CLIENTID:cid-1", "GT", "通知到达$message", "点击通知$message", "GET_MSG_DATA:数据 ok")))
    }

    @Test
    fun emptyIdNullMessageAndNoHandler() {
        // An empty id and a null id take the same branch, so the message is logged twice.
        service.onReceiveClientId(service, "")
        service.onReceiveClientId(service, null)
        assertEquals(2, logs().count { it == "onReceiveClientId -> clientid = 为空" })
        service.onNotificationMessageArrived(service, null)
        service.onReceiveMessageData(service, null)
        // A transmit message with no payload, like a null one, hands nothing to the handler.
        service.onReceiveMessageData(service, GTTransmitMessage())
        // With no handler installed, the click is still reported to the server but handed to no
        // one.
        PushHandler.current = null
        service.onNotificationMessageClicked(service, null)

        // With null messages and no client id kept, each report has only three fields: the kind
        // letter, an empty v1 and "GT".
        assertEquals(listOf("c", "s").map { mapOf("v0" to it, "v1" to "", "v2" to "GT") }, reported(2))
        // The null arrived message is still handed on, as a PushMessage with only its platform
        // set.
        assertEquals(listOf(ARRIVED to PushMessage(platform = PushPlatform.GT.ordinal)), handed)
    }
}
