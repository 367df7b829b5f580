/*
 * Deserializer for calls whose body is not needed: deserialize delegates to consume, which reads
 * nothing and returns Unit.
 */
package com.bravavik.android.deserialize

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.Deserializable

/**
 * Ignores the response body.
 */
object UnitDeserializer : Deserializable<Unit> {
    override fun deserialize(response:Response) = consume(response)

    fun consume(response: Response) {}
}
