/*
 * Starts Alipay account authorization and reports the outcome to the game as an "alipay:login"
 * event. login builds a fixed ampersand-joined parameter string. It then runs AuthTask.authV2 on a
 * new thread, because that call blocks until the user finishes with the Alipay screen.
 */
package com.melrovio.sdk

import com.alipay.sdk.app.AuthTask
import com.bravavik.android.activitytrack.GameActivityHolder
import com.bravavik.android.json.JsonUtils
import com.bravavik.android.log.Logger
import com.melrovio.game.GameEvent

/**
 * 支付宝。
 */
object Alipay {

    // region - 登录

    /**
     * 登录。
     * @param id ID。
     */
    fun login(id: String) {
        Logger.i("login - id(%s)", id)
        var info: String
        info = "apiname=com.alipay.account.auth"
        info = "$info&app_id=YOUR_ALIPAY_APP_ID"
        info = "$info&app_name=mc"
        info = "$info&auth_type=AUTHACCOUNT"
        info = "$info&biz_type=openservice"
        info = "$info&halfScreenAuth=true"
        info = "$info&method=alipay.open.auth.sdk.code.get"
        info = "$info&pid=YOUR_ALIPAY_PID"
        info = "$info&product_id=APP_FAST_LOGIN"
        info = "$info&scope=kuaijie"
        info = "$info&sign_type=RSA2"
        info = "$info&target_id=123"
        info = "$info&sign=YOUR_ALIPAY_SIGN"
        Thread {
            val activity = GameActivityHolder.getActivity()
            val map = AuthTask(activity).authV2(info, true)
            // A missing or non-numeric resultStatus becomes 0, so the event always carries an
            // integer code.
            val code = map["resultStatus"]?.toIntOrNull() ?: 0
            val result = JsonUtils.parseObject(map["result"] ?: "")
            result.put("code", code)
            // result_code "SUCCESS" is added only when the parsed result has a success field equal
            // to the string "true".
            if (result.has("success") && "true" == result.getString("success")) {
                result.put("result_code", "SUCCESS")
            }
            GameEvent.emit("alipay:login", result)
        }.start()
    }

    // endregion
}
