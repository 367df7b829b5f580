/*
 * Sends an event to the game's script. emit builds one call, cc.game.emit("name", arg1, ...), with
 * the name and each argument written as a JSON literal (a JSONObject as an object), and evaluates it
 * on the GL thread. For example emit("qid", 0, "vivo") evaluates cc.game.emit("qid", 0, "vivo").
 */
package com.melrovio.game

import com.bravavik.android.activitytrack.GameActivityHolder
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONArray
import org.json.JSONObject

object GameEvent {
    @JvmStatic
    fun emit(name: String, vararg args: Any?) {
        val script = (listOf<Any?>(name) + args).joinToString(", ", "cc.game.emit(", ")") { literal(it) }
        GameActivityHolder.getActivity().runOnGLThread {
            Cocos2dxJavascriptJavaBridge.evalString(script)
        }
    }

    /**
     * Numbers, booleans, JSON objects and arrays are already JSON text; anything else is quoted as
     * a string.
     */
    private fun literal(value: Any?): String = when (value) {
        null -> "null"
        is Number, is Boolean, is JSONObject, is JSONArray -> value.toString()
        else -> JSONObject.quote(value.toString())
    }
}
