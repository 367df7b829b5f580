/*
 * Keeps the push client id that each platform registered, the latest one per platform.
 */
package com.zm.sdk.launcher.utils.push

object PushClientIds {

    private val ids = mutableMapOf<PushPlatform, String>()

    fun put(cid: String, platform: PushPlatform) {
        ids[platform] = cid
    }
}
