/*
 * Receives push SDK callbacks for GT and forwards them. A client id arrives through
 * onReceiveClientId and is stored in clientId; every later notification record carries it, and
 * anything that arrives before that carries an empty string. Each notification arrival or click is
 * logged and reported through ZmTrace.onTrace with a "s" or "c" tag. It is then turned into a
 * PushMessage by toPushMessage and handed to PushHandler.current when one is set. Raw transmit
 * payloads are decoded as UTF-8 text, logged and passed to PushHandler.current's onData.
 */
package com.zm.sdk.launcher.utils.push.getui

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.bravavik.android.log.Logger
import com.melrovio.zm.ZmTrace
import com.zm.sdk.launcher.utils.push.PushClientIds
import com.zm.sdk.launcher.utils.push.PushHandler
import com.zm.sdk.launcher.utils.push.PushMessage
import com.zm.sdk.launcher.utils.push.PushPlatform

class GeTuiIntentService : GTIntentService() {

    /**
     * Held per service instance; it stays empty until a non-empty id is received, and null or
     * empty ids never overwrite it.
     */
    var clientId = ""

    /**
     * A null message yields null taskId, messageId, title and content, but clientId and platform
     * are always filled, so the result is never empty of source details.
     */
    private fun toPushMessage(message: GTNotificationMessage?): PushMessage {
        val msg = PushMessage()
        msg.taskId = message?.taskId
        msg.messageId = message?.messageId
        msg.title = message?.title
        msg.content = message?.content
        msg.clientId = clientId
        msg.platform = PushPlatform.GT.ordinal
        return msg
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        // A null message or a null payload ends the call before anything is logged or forwarded.
        val data = msg?.payload ?: return
        // Kotlin's String(ByteArray) decodes as UTF-8.
        val dataString = String(data)
        Logger.i("GET_MSG_DATA:$dataString")
        handleData(dataString)
        // handleData does nothing, so the text only reaches the log and the handler's onData.
        PushHandler.current?.onData(dataString)
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {

    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        Logger.i(PushPlatform.GT.toString())
        // With a null message, only the client id and platform name are reported, with no title,
        // content or ids.
        if (msg != null) {
            ZmTrace.onTrace("psh", listOf("s", clientId, PushPlatform.GT.toString(), msg.title, msg.content, msg.taskId, msg.messageId))
        } else {
            ZmTrace.onTrace("psh", listOf("s", clientId, PushPlatform.GT.toString()))
        }
        // This conversion runs even for a null message, so the arrival is still forwarded.
        val message = toPushMessage(msg)
        Logger.i("通知到达$message")
        // The arrival kind ARRIVED distinguishes this event from the click case, which passes
        // CLICKED with the same message.
        PushHandler.current?.onMessage(PushMessage.Kind.ARRIVED, message)
    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        val message = toPushMessage(msg)
        Logger.i("点击通知$message")
        if (msg != null) {
            ZmTrace.onTrace("psh", listOf("c", clientId, PushPlatform.GT.toString(), msg.title, msg.content, msg.taskId, msg.messageId))
        } else {
            ZmTrace.onTrace("psh", listOf("c", clientId, PushPlatform.GT.toString()))
        }
        PushHandler.current?.onMessage(PushMessage.Kind.CLICKED, message)
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    override fun onReceiveClientId(context: Context?, cid: String?) {
        // A null cid makes the safe call yield null, which is not true, so null and empty ids both
        // take the else branch.
        if (cid?.isNotEmpty() == true) {
            Logger.i("GET_CLIENTID:$cid")
            // The id is registered with the GT platform before the field is updated.
            PushClientIds.put(cid, PushPlatform.GT)
            clientId = cid
        } else {
            Logger.i("onReceiveClientId -> clientid = 为空")
        }
    }

    private fun handleData(data: String) {
    }
}
