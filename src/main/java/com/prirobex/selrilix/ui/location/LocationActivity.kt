/*
 * Shows a map page from the app's assets in a WebView with JavaScript enabled.
 * RefreshInfoCoroutine runs once when the screen opens and again on each refresh tap.
 */
package com.prirobex.selrilix.ui.location

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prirobex.selrilix.R
import app.location.refresh.RefreshInfoCoroutine
import app.ui.binding.LocationBinding
import kotlinx.coroutines.launch

class LocationActivity : AppCompatActivity() {

    lateinit var binding: LocationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocationBinding.bind(layoutInflater.inflate(R.layout.activity_location, null, false))
        setContentView(binding.root)
        binding.toolbar.titleText.setText(R.string.location_title)
        binding.toolbar.backButton.setOnClickListener { finish() }
        binding.refreshButton.visibility = View.VISIBLE
        binding.refreshButton.setOnClickListener {
            // Each tap launches its own coroutine, so quick taps can run several refreshes at the
            // same time.
            lifecycleScope.launch { RefreshInfoCoroutine(this@LocationActivity)() }
        }

        // Both settings are applied before loadUrl, so they already hold for the map page's first
        // load.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.loadUrl("file:///android_asset/map.html")

        lifecycleScope.launch { RefreshInfoCoroutine(this@LocationActivity)() }
    }
}
