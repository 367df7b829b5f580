/*
 * Receives push SDK callbacks for GT and forwards them. A client id arrives through
 * onReceiveClientId and is stored in clientId; every later notification record carries it, and
 * anything that arrives before that carries an empty string. Each notification arrival or click is
 * logged and reported through a_2.a.f with a "s" or "c" tag. It is then turned into a c.a_2 by
 * toPushMessage and handed to b.a.v() when that returns non-null. Raw transmit payloads are
 * decoded as UTF-8 text, logged and passed to b.a.v()'s b.
 */
package com.zm.sdk.launcher.utils.push.getui

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.bravavik.android.n.g
import com.bravavik.android.o6.c
import com.bravavik.android.t.b
import com.bravavik.android.u5.a_2
import com.zm.sdk.launcher.utils.push.PushPlatform

class GeTuiIntentService : GTIntentService() {

    /**
     * Held per service instance; it stays empty until a non-empty id is received, and null or
     * empty ids never overwrite it.
     */
    var clientId = ""

    /**
     * A null message yields null b, a, c and d, but f and e are always filled, so the result is
     * never empty of source details.
     */
    private fun toPushMessage(message: GTNotificationMessage?): c.a_2 {
        val msg = c.a_2()
        msg.b = message?.taskId
        msg.a = message?.messageId
        msg.c = message?.title
        msg.d = message?.content
        msg.f = clientId
        msg.e = PushPlatform.GT.ordinal
        return msg
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        // A null message or a null payload ends the call before anything is logged or forwarded.
        val data = msg?.payload ?: return
        // Kotlin's String(ByteArray) decodes as UTF-8.
        val dataString = String(data)
        com.bravavik.android.u.c.a.e("GET_MSG_DATA:$dataString")
        handleData(dataString)
        // handleData does nothing, so the decoded text only reaches the log and b.a.v()'s b.
        b.a.v()?.b(dataString)
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {

    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        com.bravavik.android.u.c.a.e(PushPlatform.GT.toString())
        // With a null message, only the client id and platform name are reported, with no title,
        // content or ids.
        if (msg != null) {
            a_2.a.f("psh", "s", clientId, PushPlatform.GT.toString(), msg.title, msg.content, msg.taskId, msg.messageId)
        } else {
            a_2.a.f("psh", "s", clientId, PushPlatform.GT.toString())
        }
        // This conversion runs even for a null message, so the arrival is still forwarded.
        val message = toPushMessage(msg)
        com.bravavik.android.u.c.a.e("通知到达$message")
        // The arrival constant g distinguishes this event from the click case, which passes h with
        // the same message.
        b.a.v()?.a(c.a_2.g, message)
    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        val message = toPushMessage(msg)
        com.bravavik.android.u.c.a.e("点击通知$message")
        if (msg != null) {
            a_2.a.f("psh", "c", clientId, PushPlatform.GT.toString(), msg.title, msg.content, msg.taskId, msg.messageId)
        } else {
            a_2.a.f("psh", "c", clientId, PushPlatform.GT.toString())
        }
        b.a.v()?.a(c.a_2.h, message)
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    override fun onReceiveClientId(context: Context?, cid: String?) {
        // A null cid makes the safe call yield null, which is not true, so null and empty ids both
        // take the else branch.
        if (cid?.isNotEmpty() == true) {
            com.bravavik.android.u.c.a.e("GET_CLIENTID:$cid")
            // The id is registered with the GT platform before the field is updated.
            g.d.p(cid, PushPlatform.GT)
            clientId = cid
        } else {
            com.bravavik.android.u.c.a.e("onReceiveClientId -> clientid = 为空")
        }
    }

    private fun handleData(data: String) {
    }
}
