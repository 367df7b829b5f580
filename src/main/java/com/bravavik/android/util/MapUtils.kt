/*
 * Turns the text of a JSON object into a map of its entries, values as org.json gives them; null,
 * empty or malformed text gives an empty map.
 */
package com.bravavik.android.util

import com.bravavik.android.json.JsonUtils

object MapUtils {

    @JvmStatic
    fun toMap(text: String?): Map<String, Any> {
        val json = JsonUtils.parseObject(text ?: "")
        return json.keys().asSequence().associateWith { json.get(it) }
    }
}
