/*
 * Base of the launcher screen. On create it marks the launch start for LaunchTracker and lets the
 * subclass configure ProtocolConfig and LoadingConfig through onCreateNew. If the agreement was
 * given on an earlier launch, it shows the loading view and calls jumpToMain at once. Otherwise it
 * shows the agreement prompt (the app's own layout when custom layout is on, else the agreement
 * alert): its links go to the ProtocolClickListener, agreeing is remembered and leads to loading
 * and jumpToMain, and declining finishes the launcher.
 */
package com.zm.sdk.launcher.componen

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bravavik.android.launcher.LaunchTracker
import com.bravavik.android.launcher.LoadingConfig
import com.bravavik.android.launcher.ProtocolConfig
import com.bravavik.android.log.Logger
import com.melrovio.app.ProtocolAlertDialogue
import com.zm.game.qmck.R

abstract class ZLauncherActivity : AppCompatActivity() {

    private val preferences by lazy { getSharedPreferences("launcher", MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LaunchTracker.onLauncherStart()
        onCreateNew(savedInstanceState)
        if (preferences.getBoolean("agreed", false)) {
            showLoading()
            jumpToMain()
        } else {
            showProtocol()
        }
    }

    abstract fun onCreateNew(savedInstanceState: Bundle?)

    abstract fun jumpToMain()

    private fun showProtocol() {
        val layout = ProtocolConfig.layoutView
        // Without the app's own layout, the agreement alert asks instead.
        if (!ProtocolConfig.customLayout || layout == null) {
            ProtocolAlertDialogue.show(this) { dialog, yes ->
                dialog.dismiss()
                if (yes) agree() else finish()
            }
            return
        }
        setContentView(layout)
        layout.findViewById<View>(R.id.privacy_link).setOnClickListener {
            ProtocolConfig.listener?.onClickPrivacyAgreement()
        }
        layout.findViewById<View>(R.id.user_link).setOnClickListener {
            ProtocolConfig.listener?.onClickUserAgreement()
        }
        layout.findViewById<View>(R.id.agree).setOnClickListener { agree() }
        layout.findViewById<View>(R.id.decline).setOnClickListener {
            Logger.i("protocol declined")
            finish()
        }
    }

    private fun agree() {
        Logger.i("protocol agreed")
        preferences.edit().putBoolean("agreed", true).apply()
        showLoading()
        jumpToMain()
    }

    private fun showLoading() {
        if (LoadingConfig.loadingMode == LoadingConfig.MODE_TEXT) {
            val text = TextView(this)
            text.gravity = Gravity.CENTER
            text.text = LoadingConfig.loadingData?.loadingText
            setContentView(text)
        }
    }
}
