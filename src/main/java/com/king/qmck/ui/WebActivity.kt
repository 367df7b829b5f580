/*
 * Shows the page whose address arrives in the "url" intent extra, in a WebView with JavaScript and
 * DOM storage enabled. onCreate inflates the binding and reads url before setupWebView runs, since
 * setupWebView needs both. The back button only finishes the activity. UrlLoadingClient covers
 * both forms of the link-loading callback.
 */
package com.king.qmck.ui

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.king.qmck.databinding.WebBinding
import audit.app.core.base.BaseActivity

class WebActivity : BaseActivity() {
    fun setupWebView(){
        mViewBinding.backButton.setOnClickListener { finish() }

        mViewBinding.webView.loadUrl(url)
        val settings: WebSettings = mViewBinding.webView.settings
        settings.domStorageEnabled=true;
        settings.javaScriptEnabled=true;
        settings.blockNetworkImage=false;
        settings.javaScriptCanOpenWindowsAutomatically=true;
        settings.loadsImagesAutomatically=true;
        mViewBinding.webView.webChromeClient= WebChromeClient();
        mViewBinding.webView.webViewClient = UrlLoadingClient()
    }
    lateinit var mViewBinding:WebBinding;
    /**
     * onCreate replaces this with the extra, which is null when the intent does not carry it.
     */
    var url: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding= WebBinding.inflate(layoutInflater);
        setContentView(mViewBinding.root)
        url=intent.getStringExtra("url");
        setupWebView()
    }

    // Keeps every navigation inside this WebView
    class UrlLoadingClient:WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if(view!=null){
                view.loadUrl(request?.url?.toString())
            }
            // Returning true tells the WebView the request has been handled here, so it is not
            // passed to another app.
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if(view!=null){
                view.loadUrl(url)
            }
            return true
        }

    }
}
