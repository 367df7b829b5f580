/*
 * Deserializer that hands back the response body as its raw byte array, unchanged.
 */
package com.bravavik.android.deserialize

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.Deserializable

class ResponseBytesDeserializer : Deserializable<ByteArray> {
    override fun deserialize(response: Response): ByteArray {
        return response.data
    }

}
