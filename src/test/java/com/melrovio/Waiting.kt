/*
 * Waits for work that finishes on another thread (an HTTP reply, an SDK's answer): runs the main
 * looper's due tasks every 20 ms until done holds or timeoutMs has passed, and tells whether it
 * holds.
 */
package com.melrovio

import android.os.Looper
import org.robolectric.Shadows.shadowOf

fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return done()
}
