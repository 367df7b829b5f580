/*
 * The app's handler of push messages: onMessage gets a notification that arrived or was clicked,
 * onData a transmitted payload as text. current is the handler that the push services hand on to,
 * null while none is set.
 */
package com.zm.sdk.launcher.utils.push

interface PushHandler {

    fun onMessage(kind: PushMessage.Kind, message: PushMessage)

    fun onData(data: String)

    companion object {
        var current: PushHandler? = null
    }
}
