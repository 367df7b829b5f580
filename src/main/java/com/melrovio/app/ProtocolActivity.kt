/*
 * Shows the page from the "url" extra in a WebView under a toolbar, and start builds that intent.
 * Back, toolbar navigation and any key press all finish the activity instead of stepping through
 * web history.
 */
package com.melrovio.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zm.game.qmck.R

class ProtocolActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, ProtocolActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    lateinit var url: String
    lateinit var content: WebView
    lateinit var toolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protocol_activity)

        // The !! throws if the activity is opened without the extra, so launch it through start.
        url = intent.getStringExtra("url")!!
        content = findViewById(R.id.content)
        content.loadUrl(url)
        // UrlOverrideClient keeps link taps inside this WebView.
        content.webViewClient = UrlOverrideClient()
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Returning true consumes every key after finishing.
     */
    override fun onKeyDown(keycode: Int, event: KeyEvent?): Boolean {
        finish()
        return true
    }
}
