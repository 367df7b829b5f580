/* Stand-in for Antian's risk engine (com.sdk.engine.RiskControlEngine, not served): no risk server.
 * init accepts an activity with an id supplier (0; 1 without an activity, 2 without a supplier);
 * getToken answers at once with 0 and SHA-256 hex of "<scene>/<ip>/<supplied id>", or 3 and no token
 * before a successful init. With logging on, each step goes to android.util.Log.
 */
package com.sdk.engine

import android.app.Activity
import android.util.Log
import java.security.MessageDigest

object RiskControlEngine {
    private const val TAG = "RiskControlEngine"
    private const val NO_ACTIVITY = 1
    private const val NO_ID_SUPPLIER = 2
    private const val NOT_INITIALIZED = 3

    private var logEnabled = false
    private var idSupplier: (() -> String?)? = null

    fun setLogEnable(enable: Boolean) {
        logEnabled = enable
    }

    fun init(activity: Activity?, params: AIDParams?): Int {
        val supplier = params?.idSupplier
        val code = when {
            activity == null -> NO_ACTIVITY
            supplier == null -> NO_ID_SUPPLIER
            else -> 0
        }
        idSupplier = if (code == 0) supplier else null
        log("init - code($code)")
        return code
    }

    fun getToken(params: RiskRequestParams, callback: (TokenResult) -> Unit) {
        val supplier = idSupplier
        if (supplier == null) {
            log("getToken - not initialized")
            callback(TokenResult(NOT_INITIALIZED, null))
            return
        }
        val source = "${params.scene}/${params.ip}/${supplier() ?: ""}"
        val token = MessageDigest.getInstance("SHA-256").digest(source.toByteArray())
            .joinToString("") { "%02x".format(it) }
        log("getToken - scene(${params.scene}) ip(${params.ip})")
        callback(TokenResult(0, token))
    }

    private fun log(message: String) {
        if (logEnabled) {
            Log.d(TAG, message)
        }
    }
}
