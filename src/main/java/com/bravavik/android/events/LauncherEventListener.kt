/*
 * Listener for the launcher's events: a channel change, the device UDI being created and a new risk
 * value. Each callback has a default body that ignores the event, so a listener overrides only
 * those it needs.
 */
package com.bravavik.android.events

interface LauncherEventListener {
    fun onUpdateChannel(oldChannel: String, newChannel: String) {}

    fun onUdiCreated(smid: String) {}

    fun onRValueChanged(rValue: Float) {}
}
