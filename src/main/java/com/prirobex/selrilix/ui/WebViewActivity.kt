/*
 * Shows a page in a WebView under a toolbar; the title and the address are both read from the
 * starting intent's extras.
 */
package com.prirobex.selrilix.ui

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.prirobex.selrilix.R
import app.ui.binding.WebPageBinding

class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: WebPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageBinding.bind(layoutInflater.inflate(R.layout.activity_web_view, null, false))
        setContentView(binding.root)
        // A missing title extra sets null, which leaves the title empty.
        binding.toolbar.titleText.text = intent.getStringExtra("title")
        binding.toolbar.backButton.setOnClickListener { finish() }

        // Pages open inside this view rather than in a browser.
        binding.webView.webViewClient = WebViewClient()
        // Without a url extra nothing is loaded and the page stays blank.
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }
    }
}
