/*
 * The push platforms that deliver the app's notifications; a message records its platform by
 * ordinal.
 */
package com.zm.sdk.launcher.utils.push

enum class PushPlatform {
    GT,
}
