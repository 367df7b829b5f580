/*
 * Shows an about screen that fills in the app's version name and wires four buttons. Back finishes
 * the screen, and the two document buttons each open a WebActivity with a fixed address under the
 * "url" extra.
 */
package com.king.qmck.ui.aboutus

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.king.qmck.ui.WebActivity
import audit.app.core.base.BaseActivity
import com.king.qmck.databinding.AboutUsBinding

class AboutUsActivity : BaseActivity() {

    lateinit var mViewBinding: AboutUsBinding
    /**
     * Looked up once, on first access. The package's versionName may be null, and then the text
     * view gets null.
     */
    private val versionName: String? by lazy {
        packageManager.getPackageInfo(packageName, 0).versionName
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = AboutUsBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        mViewBinding.versionText.text = versionName
        // These method references fit View.OnClickListener, which is why each handler takes an
        // unused View parameter.
        mViewBinding.backButton.setOnClickListener(::onBackClick)
        mViewBinding.privacyButton.setOnClickListener(::openPrivacyPolicy)
        mViewBinding.userAgreementButton.setOnClickListener(::openUserAgreement)
    }

    private fun openPrivacyPolicy(view: View) {
        startActivity(Intent(this, WebActivity::class.java).apply {
            putExtra("url", "https://cdn.app.example/agreements/secret.html")
        })
    }

    private fun openUserAgreement(view: View) {
        // Same as the privacy handler except for the extra's value.
        startActivity(Intent(this, WebActivity::class.java).apply {
            putExtra("url", "https://cdn.app.example/agreements/user.html")
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
