/*
 * Reports a device registration through ZmServer.post. A builder block sets the base URL, the
 * path, a form-encoded content type, a qid header and the device identifiers.
 */
package com.melrovio.zm

import com.google.gson.Gson
import com.bravavik.android.activitytrack.GameActivityHolder
import com.bravavik.android.log.Logger
import magic.oaid.MagicOAID
import magicx.device.Device

object ZmBack {

    fun register() {
        Logger.i("register")
        ZmServer.post {
            baseURL = "https://reporting.example"
            url = "/YOUR_APP_KEY/action/register"
            headers = mapOf(
                "Content-Type" to "application/x-www-form-urlencoded",
                "qid" to Device.getQID(),
            )
            // Identifiers wrapped with ?: fall back to an empty string so their fields are always
            // sent. idfa is always empty.
            data = mapOf(
                "imei" to Device.getIMEI(),
                "imei1" to (Device.getSimImei(0) ?: ""),
                "imei2" to (Device.getSimImei(1) ?: ""),
                "oaid" to (MagicOAID.get(GameActivityHolder.application) ?: ""),
                "device_id" to (Device.getDeviceId() ?: ""),
                "android_id" to (Device.getAndroidId() ?: ""),
                "idfa" to "",
                "udi" to Device.getUDI(),
            )
            // The body is parsed with Gson into ZmBackRegister, and only its code and message are
            // logged.
            then { result ->
                val json = Gson().fromJson(result.data, ZmBackRegister::class.java)
                Logger.i("register - code(${json.code}) message(${json.msg})")
            }
            catch {
                // Failures are only logged; nothing is returned or retried.
                Logger.e("register")
            }
        }
    }
}
