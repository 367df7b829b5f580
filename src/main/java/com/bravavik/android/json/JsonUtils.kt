/*
 * Parses text into an org.json JSONObject; empty or malformed text gives an empty object.
 */
package com.bravavik.android.json

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {

    fun parseObject(text: String): JSONObject {
        return try {
            JSONObject(text)
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
