/*
 * One ad of the game at a position, shown in view. Each step is reported to the game as an event
 * carrying the position: "ad:load", "ad:show" (with the show's pr value), "ad:reward", "ad:hide"
 * and "ad:error" (with the error code). hide and error clear the ad: it is marked cleared, so late
 * results are ignored, and the callbacks given to onClear run.
 */
package com.melrovio.ad

import android.view.ViewGroup
import com.bravavik.android.log.Logger
import com.melrovio.game.GameEvent

class Ad(val position: String, val type: AdType) {
    var view: ViewGroup? = null
    var cleared = false
        private set
    private val clearCallbacks = mutableListOf<() -> Unit>()

    fun load() {
        Logger.i("load - position(%s)", position)
        GameEvent.emit("ad:load", position)
    }

    fun show(pr: String) {
        Logger.i("show - position(%s) pr(%s)", position, pr)
        GameEvent.emit("ad:show", position, pr)
    }

    fun reward() {
        Logger.i("reward - position(%s)", position)
        GameEvent.emit("ad:reward", position)
    }

    fun hide() {
        Logger.i("hide - position(%s)", position)
        GameEvent.emit("ad:hide", position)
        clear()
    }

    fun error(code: Int) {
        Logger.e("error - position(%s) code(%d)", position, code)
        GameEvent.emit("ad:error", position, code)
        clear()
    }

    fun onClear(callback: () -> Unit) {
        clearCallbacks.add(callback)
    }

    private fun clear() {
        cleared = true
        clearCallbacks.forEach { it() }
    }
}
