/*
 * Acts as the launcher screen: it sets up the agreement prompt, its links and the loading text,
 * and starts the launch SDKs. When the launcher base class calls jumpToMain, it starts
 * GameActivity and finishes itself.
 */
package com.melrovio.app

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravavik.android.launch.LaunchInitializer
import com.bravavik.android.launcher.LoadingConfig
import com.bravavik.android.launcher.ProtocolConfig
import com.bravavik.android.log.Logger
import com.bravavik.android.protocol.ProtocolClickListener
import com.melrovio.util.ResUtils
import com.melrovio.zm.ZmManager
import com.melrovio.zm.ZmTrace
import com.melrovio.zm.ZmUid
import com.zm.sdk.launcher.componen.ZLauncherActivity

class LaunchActivity : ZLauncherActivity() {
    override fun onCreateNew(savedInstanceState: Bundle?) {
        Logger.i("onCreateNew")

        // Each agreement link opens ProtocolActivity on its own page.
        ProtocolConfig.setClickListener(object : ProtocolClickListener {
            override fun onClickPrivacyAgreement() {
                Logger.i("onClickPrivacyAgreement")
                ProtocolActivity.start(this@LaunchActivity, "https://agreements-cdn.example/agreements/secret.html")
            }

            override fun onClickUserAgreement() {
                Logger.i("onClickUserAgreement")
                ProtocolActivity.start(this@LaunchActivity, "https://agreements-cdn.example/agreements/user.html")
            }
        })
        // The layout and the id are resolved by name at runtime. Because the parent passed is
        // null, the root's layout parameters from XML are not applied.
        val view = layoutInflater.inflate(ResUtils.getLayoutRes(baseContext, "app_protocol"), null)
        val rootView: ConstraintLayout = view.findViewById(ResUtils.getIdRes(baseContext, "root_view"))
        // Custom layout mode must be on for the inflated rootView to be used for the agreement
        // prompt.
        ProtocolConfig.setCustomLayoutEnabled(true)
        ProtocolConfig.setLayout(rootView)


        LaunchInitializer.initialize()

        ZmManager.launch()

        val loadingData = LoadingConfig.Builder()
        loadingData.setText("加载中...")

        LoadingConfig.setMode(LoadingConfig.MODE_TEXT)
        LoadingConfig.setData(loadingData)
    }

    override fun jumpToMain() {
        Logger.i("jumpToMain")
        ZmTrace.onAlive()
        // The UID is initialized before GameActivity starts. finish then removes the launcher, so
        // pressing back from the game does not return to it.
        ZmUid.initialize()
        GameActivity.start(this)
        ZmManager.onLaunch()
        finish()
    }
}
