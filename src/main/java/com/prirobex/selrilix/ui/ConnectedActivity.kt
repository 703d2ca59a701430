/*
 * Shows the screen for an active VPN connection: the chosen server's country and city, an
 * elapsed-time counter, traffic totals, a map page in a WebView, an optional banner ad and a
 * rating card. The "from" extra passed to start decides which rewarded ad, if any, is shown on
 * open. All wiring happens in onCreate. The polling loops and the review flow run in
 * lifecycleScope, so they stop when the activity is destroyed. State is read from shared
 * singletons such as AppStateHolder, LocalStore, VpnManager and AdProvider rather than passed in.
 */
package com.prirobex.selrilix.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.scale
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.prirobex.selrilix.data.VpnServer
import com.prirobex.selrilix.databinding.ActivityConnectedBinding
import com.prirobex.selrilix.ui.home.MainActivity
import com.prirobex.selrilix.ui.nodelist.NodeListActivity
import app.selrilix.tasks.AppStateHolder
import app.ads.AdProvider
import app.ads.AdTracker
import app.ads.FullScreenAdController
import app.ads.RewardedAdController
import app.analytics.DurationFormatter
import app.analytics.NationalFlag
import app.analytics.ReviewRequester
import app.selrilix.tasks.VpnServerUtilKt.findConnectedBannerAd
import app.selrilix.tasks.startMarket
import app.listeners.AdLayoutListener
import app.listeners.TapTimestampListener
import app.listeners.refreshMapInfo
import app.local.store.LocalStore
import app.repository.VpnServerRepository
import app.vpn.ByteCount
import app.vpn.VpnManager
import de.blinkt.openvpn.core.OpenVPNService
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class ConnectedActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view access; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityConnectedBinding

    companion object {
        /**
         * Used as the delay in milliseconds between refreshes of the duration and traffic views.
         */
        private const val SAMPLE_BUFFER_SIZE = 1000L
        private const val REVIEW_TIMEOUT = 1000L
        private const val MARKET_TIMEOUT = 800L

        /**
         * Exposes the binding to Java callers; only usable after onCreate has run.
         */
        @JvmStatic
        fun getBinding(activity: ConnectedActivity): ActivityConnectedBinding = activity.binding

        // Started from the application when a connection is made, so it opens in a new task.
        @JvmStatic
        fun start(context: Context, from: String?) {
            context.startActivity(Intent(context, ConnectedActivity::class.java).apply {
                // onCreate compares this value with the class names of MainActivity and
                // NodeListActivity; any other value, including null, shows no rewarded ad.
                putExtra("from", from)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activityName = intent.getStringExtra("from")

        if (activityName == MainActivity::class.java.name) {
            lifecycleScope.launch {
                val config = AppStateHolder.configFlow.value
                // The controller for ad place 2 is built at most once and cached in AdProvider, so
                // later openings from the home screen reuse it; with no config or no matching
                // entry nothing is shown.
                val ad = AdProvider.homeConnectedAd
                    ?: config?.ads?.find { it.adPlace == 2 }?.let { def ->
                        RewardedAdController(def).also { AdProvider.homeConnectedAd = it }
                    }
                if (ad != null) {
                    ad.showIfReady(this@ConnectedActivity)
                }
            }
        } else if (activityName == NodeListActivity::class.java.name) {
            lifecycleScope.launch {
                val config = AppStateHolder.configFlow.value
                // Same as the home branch, but for ad place 3 and the country-list cache.
                val ad = AdProvider.countryConnectedAd
                    ?: config?.ads?.find { it.adPlace == 3 }?.let { def ->
                        RewardedAdController(def).also { AdProvider.countryConnectedAd = it }
                    }
                if (ad != null) {
                    ad.showIfReady(this@ConnectedActivity)
                }
            }
        }

        binding = ActivityConnectedBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.backButton.setOnClickListener {
            finish()
        }

        val vpnServer = LocalStore.getVpnServer()
        if (vpnServer != null) {
            // The stored server is matched to the repository list by IP; if either lookup fails,
            // the country views keep their layout defaults.
            val selectedServer = VpnServerRepository.serverList.value
                .find { it.ip == vpnServer.ip }

            if (selectedServer != null) {
                binding.countryName.text = SpannableStringBuilder()
                    .append(NationalFlag.getCountryName(selectedServer.country.lowercase(Locale.getDefault())))
                    .scale(0.8f) { append(selectedServer.city) }
                binding.countryIcon.setImageResource(NationalFlag.findNationFlag(selectedServer.country))
            }
        }

        lifecycleScope.launch {
            while (true) {
                // Example: connectedAt 3,725,000 ms ago gives hours 1, minutes 2, seconds 5, shown
                // as "01h 02m 05s"; hours are not wrapped, so they can grow past two digits. While
                // connectedAt is null the text is left as is, but the loop keeps polling.
                VpnManager.connectedAt?.let { connected_at ->
                    val now = System.currentTimeMillis()
                    val duration = now - connected_at
                    val seconds = (duration / 1000L) % 60L
                    val minutes = (duration / (1000L * 60L)) % 60L
                    val hours = (duration / (1000L * 60L * 60L))
                    DurationFormatter.builder.clear()
                    val text = DurationFormatter.formatter.format("%02dh %02dm %02ds", hours, minutes, seconds)
                    binding.durationText.text = text.toString()
                }

                delay(SAMPLE_BUFFER_SIZE)
            }
        }

        // IKEv2 connections hide the traffic totals; every other protocol polls
        // VpnManager.byteCount each interval.
        if (LocalStore.getVpnServer()?.protocol == VpnServer.Protocol.IKEV2) {
            binding.speedGroup.visibility = View.GONE
        } else {
            lifecycleScope.launch {
                while (true) {
                    // A null count is shown as zero traffic rather than skipping the update.
                    val currentByteCount = VpnManager.byteCount ?: ByteCount(0, 0, 0, 0)

                    binding.downText.text = "↓" + OpenVPNService.humanReadableByteCount(
                        currentByteCount.downTotal, false, resources
                    )
                    binding.upText.text = "↑" + OpenVPNService.humanReadableByteCount(
                        currentByteCount.upTotal, false, resources
                    )
                    delay(SAMPLE_BUFFER_SIZE)
                }
            }
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        binding.webView.loadUrl("file:///android_asset/map.html")

        lifecycleScope.launch {
            refreshMapInfo()
        }

        val config = AppStateHolder.configFlow.value

        // The banner container stays in its layout state unless the config holds a
        // connected-screen banner definition.
        val ad = config?.let { findConnectedBannerAd(it) }
        if (ad != null) {
            binding.adContainer.visibility = View.VISIBLE

            // 동적으로 AdView 생성 및 현재 activity 레이아웃에 추가
            val adView = AdView(this).apply {
                id = View.generateViewId()
            }

            binding.adContainer.addView(
                adView, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    verticalBias = 1f
                }
            )

            // 광고 위에 터치 오버레이 뷰 추가
            val clickOverlay = View(this).apply {
                setOnTouchListener(TapTimestampListener.INSTANCE)
            }
            binding.adContainer.addView(
                clickOverlay, ConstraintLayout.LayoutParams(0, 0).apply {
                    startToStart = adView.id
                    endToEnd = adView.id
                    bottomToBottom = adView.id
                    topToTop = adView.id
                }
            )

            // One AdTracker instance receives both the ad lifecycle callbacks and the paid-event
            // callback.
            val listener = AdTracker(ad)
            adView.adListener = listener
            adView.onPaidEventListener = listener

            // 레이아웃 크기가 이미 측정되었다면 즉시 적용, 아니면 리스너로 대기
            if (adView.isLaidOut && !adView.isLayoutRequested)
            {
                // Positive configured sizes win; otherwise the container's pixels are converted to
                // dp. Example: a width of 1080 px at density 3.0 gives 360. For height, a
                // container of 400 px on a 2400 px screen gives min(400, 240) = 240, then 240 /
                // 3.0 = 80.
                val width = ad.weight?.takeIf { it > 0 } ?: (
                        binding.adContainer.width / Resources.getSystem().displayMetrics.density).toInt()
                val height = ad.high?.takeIf { it > 0 } ?: (
                        min(binding.adContainer.height, (resources.displayMetrics.heightPixels * 0.1).toInt()) / Resources.getSystem().displayMetrics.density).toInt()
                adView.setAdSize(AdSize(width, height))
                adView.adUnitId = ad.adId
                adView.loadAd(AdRequest.Builder().build())
            }
            else
            {
                adView.addOnLayoutChangeListener(AdLayoutListener(adView, ad, this))
            }
        }

        binding.ratingCard.setOnClickListener {
            lifecycleScope.launch {
                try {
                    val reviewManager = ReviewManagerFactory.create(this@ConnectedActivity)
                    val reviewInfo = reviewManager.requestReview()
                    reviewManager.launchReview(this@ConnectedActivity, reviewInfo)
                    // 리뷰 창이 제때 뜨지 않거나 곧바로 닫히면 마켓으로 이동
                    try {
                        // Waits up to REVIEW_TIMEOUT ms for the review dialog activity to appear.
                        withTimeout(REVIEW_TIMEOUT) {
                            ReviewRequester.activityFlow.first {
                                it is PlayCoreDialogWrapperActivity
                            }
                        }
                    } catch (timeout: TimeoutCancellationException) {
                        // A timeout is a CancellationException, so it is wrapped here; otherwise
                        // the catch block below would return without opening the store.
                        throw RuntimeException(timeout)
                    }
                    // If any other activity comes to the front within MARKET_TIMEOUT ms, the
                    // dialog is treated as closed at once and the store is opened. If nothing
                    // changes in that time, the block returns null and the flow ends quietly.
                    withTimeoutOrNull(MARKET_TIMEOUT) {
                        ReviewRequester.activityFlow.first {
                            it !is PlayCoreDialogWrapperActivity
                        }
                        throw RuntimeException()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    // Real cancellation, such as the scope ending when the activity is destroyed,
                    // stops here without opening the store.
                    if (e is CancellationException)
                        return@launch
                    startMarket(this@ConnectedActivity)
                }
            }
        }
    }
}
