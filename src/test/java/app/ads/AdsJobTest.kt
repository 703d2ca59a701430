package app.ads

import android.os.SystemClock
import android.view.MotionEvent
import app.selrilix.tasks.AppStateHolder
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdView
import com.prirobex.selrilix.backend.Config
import com.prirobex.selrilix.ui.home.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import standin.StandInServers
import standin.host.AppHost
import com.prirobex.selrilix.reachHome

/** Job 14: ad controllers from the config, load / show / dismiss / reload, caps and ad events. */
@RunWith(RobolectricTestRunner::class)
class AdsJobTest {
    companion object {
        init {
            StandInServers.start()
        }
    }

    private val host = AppHost()

    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) host.run(100)
        assertTrue("condition not met in $millis ms", done())
    }

    // Analytics events for one ad unit, as the Analytics stand-in logs them ("name {key=value, ...}").
    private fun events(name: String, adId: String) = ShadowLog.getLogsForTag("FirebaseAnalytics")
        .map { it.msg }.filter { it.startsWith("$name {") && Regex("[{ ]id=${Regex.escape(adId)}[,}]").containsMatchIn(it) }

    private fun home(): MainActivity = host.reachHome()

    @Test
    fun controllersFromTheConfigLoadShowDismissAndReload() {
        val main = home()
        val config = AppStateHolder.configFlow.value!!
        // One controller per placement, of the kind the ad type asks for.
        assertTrue(AdProvider.getAppOpenAd() is InterstitialAdController)
        assertEquals(0, AdProvider.getAppOpenAd()!!.eventReporter.config.adPlace)
        assertTrue(AdProvider.getHomeConnectedAd() is RewardedAdController)
        assertEquals(2, AdProvider.getHomeConnectedAd()!!.eventReporter.config.adPlace)
        assertEquals(3, AdProvider.getCountryConnectedAd()!!.eventReporter.config.adPlace)
        waitFor { BannerAdLimiters.primaryLimiter.config?.adPlace == 1 && BannerAdLimiters.secondaryLimiter.config?.adPlace == 4 }

        // The home-connected ad of the config, with a short request interval so the reload comes soon.
        val ad = config.ads!!.first { it.adPlace == 2 }.copy(reqInterval = 1)
        val controller = RewardedAdController(ad)
        // The app's own controller for this placement may report loads of the same ad unit too.
        fun loads() = events("vpn_ad_load", ad.adId).count { it.contains("status=0") }
        val base = loads()
        val shows = events("vpn_ad_show", ad.adId).size
        GlobalScope.launch { controller.loadIfNeeded(false) }
        waitFor { controller.isAdLoaded }
        assertTrue(loads() > base)

        GlobalScope.launch(Dispatchers.Main) { controller.showIfReady(main) }
        host.runUntil(AdActivity::class.java, 5_000)
        assertEquals(shows + 1, events("vpn_ad_show", ad.adId).size)
        controller.eventReporter.onAdClicked()
        assertTrue(events("vpn_ad_click", ad.adId).isNotEmpty())

        val shown = controller.loadedAd.value
        host.back() // closed with back (the start's closes use the Close control)
        host.run(200) // dismissal: the ad is used up, then a new one loads after the request interval
        assertTrue(host.current() is MainActivity)
        assertFalse(controller.isLoading)
        waitFor { controller.isAdLoaded && controller.loadedAd.value !== shown }
        assertTrue(loads() >= base + 2)

        // Shown moments ago: the show interval (viewInterval) holds the next show back.
        GlobalScope.launch(Dispatchers.Main) { controller.showIfReady(main) }
        host.run(500)
        assertTrue(host.current() is MainActivity)
        assertTrue(controller.isAdLoaded)
    }

    // The home banner takes clicks until blockNum (5) fall within blockMill (60 s); then the cover
    // over it takes the touches.
    @Test
    fun homeBannerTakesClicksUntilTheClickCapIsReached() {
        val container = home().binding.adContainer
        // called on the main thread only
        fun banner() = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<AdView>().firstOrNull()
        waitFor { BannerAdLimiters.primaryLimiter.config?.adPlace == 1 && AppHost.onMain<Boolean> { banner()?.childCount == 1 } }
        BannerAdLimiters.primaryLimiter.timestamps.clear()
        fun tap() = AppHost.onMain<Boolean> {
            val ad = banner()!!
            val (x, y) = ad.left + ad.width / 2f to ad.top + ad.height / 2f
            val at = SystemClock.uptimeMillis()
            container.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0))
            container.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0))
        }
        fun clicks() = events("vpn_ad_click", "standin/home-banner").size
        val before = clicks()
        repeat(5) { tap(); host.run(200) }
        assertEquals(before + 5, clicks())
        tap(); host.run(200)
        assertEquals(before + 5, clicks())
    }

    @Test
    fun failedLoadsRetryAndTheRequestIntervalHoldsBackLoads() {
        // An ad unit the ad service refuses: the first request and retryTime (2) retries, all reported.
        val bad = Config.Ad(adId = "", adPlace = 2, adType = 2, retryTime = 2)
        val failing = RewardedAdController(bad)
        GlobalScope.launch { failing.loadIfNeeded(false) }
        waitFor { events("vpn_ad_load", "").size >= 3 && failing.isBusy.value == false }
        host.run(300)
        assertEquals(3, events("vpn_ad_load", "").count { it.contains("status=1") && it.contains("code=1") })
        assertFalse(failing.isAdLoaded)

        // Loaded within the request interval: even a forced load sends no new request.
        val ok = Config.Ad(adId = "standin/capped", adPlace = 0, adType = 0, reqInterval = 60)
        val loaded = InterstitialAdController(ok)
        GlobalScope.launch { loaded.loadIfNeeded(false) }
        waitFor { loaded.isAdLoaded }
        GlobalScope.launch { loaded.loadIfNeeded(true) }
        host.run(500)
        assertEquals(1, events("vpn_ad_load", ok.adId).size)
    }
}
