/*
 * Wraps RiskControlEngine so the game can request a risk-control token. initialize must run first:
 * it initializes the engine with the current activity and a device-id supplier. auth then either
 * emits "antian:auth" with 0 right away, or emits the engine's result code and token once the
 * callback fires.
 */
package com.melrovio.sdk

import com.bravavik.android.activitytrack.GameActivityHolder
import com.bravavik.android.identity.DeviceIdentity
import com.bravavik.android.log.Logger
import com.sdk.engine.AIDParams
import com.sdk.engine.RiskControlEngine
import com.sdk.engine.RiskRequestParams
import com.melrovio.game.GameEvent

/**
 * 安天。
 */
object Antian {

    /**
     * Set only by initialize, to whether init returned 0; while false, auth never contacts the
     * engine.
     */
    private var active = false

    // region - 登录

    /**
     * 请求 token。
     * @param scene 场景。
     * @param ip IP。
     */
    fun auth(scene: Int, ip: String) {
        Logger.i("auth - scene(%d) ip(%s)", scene, ip)
        // When inactive, the event carries a single 0 and no token, unlike the two-value success
        // path.
        if (!active) {
            GameEvent.emit("antian:auth", 0)
            return
        }
        val params = RiskRequestParams.Builder().setScene(scene).setIp(ip).build()
        RiskControlEngine.getToken(params) {
            Logger.i("auth - code(%d)", it.resultCode)
            Logger.i("auth - token received(%b)", !it.token.isNullOrEmpty())
            GameEvent.emit("antian:auth", it.resultCode, it.token)
        }
    }

    // endregion

    /**
     * 初始化。
     */
    fun initialize() {
        Logger.i("initialize")
        RiskControlEngine.setLogEnable(false)
        val activity = GameActivityHolder.getActivity()
        val idParams = AIDParams()
        idParams.setIDParams { DeviceIdentity.getId() }
        val code = RiskControlEngine.init(activity, idParams)
        active = 0 == code
        if(active) {
            Logger.i("initialize success")
        } else {
            Logger.e("initialize success")
        }
    }

}
