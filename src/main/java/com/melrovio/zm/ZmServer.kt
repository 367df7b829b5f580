/*
 * Sends form-encoded POST requests through Fuel. post runs a builder block that sets the base URL,
 * the path, the headers, the form fields and the then / catch callbacks; the reply body is read as
 * text through StringDeserializer and handed to then, or the failure to catch, on the main thread.
 * The system property qmck.reporting.url, when set, replaces the base URL that the block gives.
 */
package com.melrovio.zm

import android.os.Handler
import android.os.Looper
import com.bravavik.android.deserialize.StringDeserializer
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.response

object ZmServer {

    private const val BASE_URL_PROPERTY = "qmck.reporting.url"

    class Request {
        var baseURL = ""
        var url = ""
        var headers: Map<String, Any> = emptyMap()
        var data: Map<String, Any?> = emptyMap()
        internal var onThen: ((Reply) -> Unit)? = null
        internal var onCatch: ((FuelError) -> Unit)? = null

        fun then(block: (Reply) -> Unit) {
            onThen = block
        }

        fun catch(block: (FuelError) -> Unit) {
            onCatch = block
        }
    }

    /**
     * The reply body as text.
     */
    class Reply(val data: String)

    fun post(block: Request.() -> Unit) {
        val request = Request().apply(block)
        val baseURL = System.getProperty(BASE_URL_PROPERTY) ?: request.baseURL
        Fuel.post(baseURL + request.url, request.data.toList())
            .header(request.headers)
            .response(StringDeserializer()) { result ->
                // Without fuel-android, Fuel calls back on its own thread, so the result is
                // moved to the main thread here.
                Handler(Looper.getMainLooper()).post {
                    result.fold({ request.onThen?.invoke(Reply(it)) }, { request.onCatch?.invoke(it) })
                }
            }
    }
}
