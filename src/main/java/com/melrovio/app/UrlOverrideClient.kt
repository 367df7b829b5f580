/*
 * Keeps link navigation in the same WebView. Both overloads load the target themselves and return
 * true so the link never leaves the view. The String overload serves older Android versions.
 */
package com.melrovio.app

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if(view != null) {
            view.loadUrl(request?.url?.toString())
        }
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (view != null) {
            view.loadUrl(url)
        }
        return true
    }
}
