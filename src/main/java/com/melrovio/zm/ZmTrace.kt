/*
 * Reports app events to the reporting server, each call as one action posted through ZmServer to
 * /YOUR_APP_KEY/action/<event> with the qid header and the event's values as the form fields v0,
 * v1, ... (null values are left out). The reply or the failure is logged.
 */
package com.melrovio.zm

import com.bravavik.android.log.Logger
import magicx.device.Device

object ZmTrace {

    fun onAlive() = post("alive", emptyList())

    fun onOnlineByR() = post("online", emptyList())

    fun onHotPause() = post("hot_pause", emptyList())

    fun onHotResume() = post("hot_resume", emptyList())

    fun onTrace(name: String, values: List<Any?>) = post(name, values)

    fun onTraceOnCore(name: String, values: List<Any?>) = post(name, values)

    private fun post(event: String, values: List<Any?>) {
        Logger.i("trace - %s", event)
        ZmServer.post {
            baseURL = "https://reporting.example"
            url = "/YOUR_APP_KEY/action/$event"
            headers = mapOf("qid" to Device.getQID())
            data = values.withIndex().associate { (index, value) -> "v$index" to value }
            then { result ->
                Logger.i("trace - %s reply(%s)", event, result.data)
            }
            catch {
                Logger.e("trace - %s failed(%s)", event, it.message)
            }
        }
    }
}
