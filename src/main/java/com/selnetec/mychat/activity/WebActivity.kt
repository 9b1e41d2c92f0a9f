package com.selnetec.mychat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selnetec.mychat.R

/**
 * Shows one web page (user agreement, privacy policy) under a title bar.
 */
class WebActivity : BaseActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_shop)
        // A missing title leaves the bar blank instead of failing.
        setTitle(intent.getStringExtra("title") ?: "")
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Links open inside this WebView instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        /**
         * Starts this screen for url with title in its bar. Both are read back in onCreate under
         * the keys "title" and "url".
         */
        fun openMain(context: Context, title: String, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            // NEW_TASK lets dialogs and other non-activity contexts start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
