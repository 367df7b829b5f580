/*
 * Deserializer that turns the whole response body into a String with the charset given at
 * construction, UTF-8 by default.
 */
package com.bravavik.android.deserialize

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.Deserializable
import java.nio.charset.Charset

class StringDeserializer(private val charset: Charset = Charsets.UTF_8) : Deserializable<String> {
    override fun deserialize(response: Response): String {
        return String(response.data, charset)
    }

}
