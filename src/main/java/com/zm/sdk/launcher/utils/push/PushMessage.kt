/*
 * A push notification as handed to the app's push handler: the message and task ids, title and
 * content, the delivering platform's ordinal and the client id it was delivered to. Kind tells an
 * arrival from a click.
 */
package com.zm.sdk.launcher.utils.push

data class PushMessage(
    var messageId: String? = null,
    var taskId: String? = null,
    var title: String? = null,
    var content: String? = null,
    var platform: Int = 0,
    var clientId: String = "",
) {
    enum class Kind {
        ARRIVED,
        CLICKED,
    }
}
