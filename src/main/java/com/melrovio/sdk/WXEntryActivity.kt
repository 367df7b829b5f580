/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to Wx.api.handleIntent, which
 * calls back onReq or onResp. Only SendAuth responses reach Wx.onLogin.
 */
package com.melrovio.sdk

import android.app.Activity
import android.os.Bundle
import com.bravavik.android.log.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")
        Wx.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Logger.i("onReq")
    }

    override fun onResp(resp: BaseResp) {
        Logger.i("onResp")
        if (resp is SendAuth.Resp) {
            Wx.onLogin(resp)
        }
        // Finishes after every response, so this activity never stays on screen.
        finish()
    }
}
