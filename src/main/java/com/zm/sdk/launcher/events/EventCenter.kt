/*
 * Keeps the registered LauncherEventListeners and delivers each launcher event to all of them, in
 * the order they registered. The UDI is created once, while the launcher is up, before GameActivity
 * registers its listener; so the UDI is kept and also handed to each listener that registers later.
 * The list is copied on write, so a listener may unregister while an event is delivered.
 */
package com.zm.sdk.launcher.events

import com.bravavik.android.events.LauncherEventListener
import java.util.concurrent.CopyOnWriteArrayList

object EventCenter {
    private val listeners = CopyOnWriteArrayList<LauncherEventListener>()
    private var udi: String? = null

    fun register(listener: LauncherEventListener) {
        listeners.add(listener)
        udi?.let { listener.onUdiCreated(it) }
    }

    fun unregister(listener: LauncherEventListener) {
        listeners.remove(listener)
    }

    fun notifyUpdateChannel(oldChannel: String, newChannel: String) {
        listeners.forEach { it.onUpdateChannel(oldChannel, newChannel) }
    }

    fun notifyUdiCreated(smid: String) {
        udi = smid
        listeners.forEach { it.onUdiCreated(smid) }
    }

    fun notifyRValueChanged(rValue: Float) {
        listeners.forEach { it.onRValueChanged(rValue) }
    }
}
