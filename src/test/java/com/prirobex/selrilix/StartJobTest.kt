package com.prirobex.selrilix

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdProvider
import app.analytics.ReviewRequester
import app.repository.VpnServerRepository
import app.selrilix.tasks.AppStateHolder
import com.prirobex.selrilix.backend.Config
import com.google.android.gms.ads.AdActivity
import com.prirobex.selrilix.ui.LauncherActivity
import com.prirobex.selrilix.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.strongswan.android.logic.TrustedCertificateManager
import standin.StandInServers
import standin.host.AppHost

/** Launches the app as the launcher does and follows it to the home screen. */
fun AppHost.reachHome(): MainActivity {
    launch()
    return settleHome()
}

/** Follows the app until home stays on top: taps the privacy agreement when it shows and closes
 * a full-screen ad when one covers the screen. */
fun AppHost.settleHome(): MainActivity {
    val end = System.currentTimeMillis() + 40_000
    var settled = 0
    while (System.currentTimeMillis() < end) {
        run(100)
        if (shows("accept_button")) tap("accept_button")
        val ad = reached().lastOrNull { it is AdActivity && !it.isFinishing }
        if (ad != null) {
            settled = 0
            AppHost.onMain {
                val close = ArrayList<View>()
                ad.window.decorView.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT)
                close.single().performClick()
            }
        } else if (current() is MainActivity) {
            if (++settled >= 8) return current() as MainActivity
        } else {
            settled = 0
        }
    }
    throw AssertionError("home not reached, on top: ${current()}")
}

/** Runs the app until the check holds (or fails after the time). */
fun AppHost.await(what: String, millis: Long = 15_000, check: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("not reached: $what")
        run(100)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    companion object {
        init {
            StandInServers.start()
        }

        /** What the start fills is cleared first, so this class sees its own start fill it. The config
         * is never null again once set: an older one without ads stands until the start replaces it. */
        @BeforeClass
        @JvmStatic
        fun clearStartState() {
            AppStateHolder.configFlow.value?.let { AppStateHolder.configFlow.value = Config(it.global.copy(openStayTime = 1L), null) }
            AppStateHolder.serverFlow.value = null
            VpnServerRepository.serverList.value = emptyList()
            AdProvider.appOpenAd = null
            // Another class's rewarded ad left showing would hold back the launch ad.
            AdProvider.homeConnectedAd = null
            AdProvider.countryConnectedAd = null
            (certificates().clear())
        }

        @Suppress("UNCHECKED_CAST")
        private fun certificates() = TrustedCertificateManager::class.java.getDeclaredField("certificates")
            .apply { isAccessible = true }.get(null) as MutableMap<String, Any>
    }

    @Test
    fun startLoadsConfigServersLocationCertificateAndForegroundReturnShowsLaunchAd() {
        val host = AppHost()
        host.reachHome()
        host.await("config, servers, location, certificate") {
            AppStateHolder.configFlow.value?.ads != null && VpnServerRepository.serverList.value.isNotEmpty() &&
                AppStateHolder.serverFlow.value != null && certificates().isNotEmpty()
        }
        val config = AppStateHolder.configFlow.value!!
        assertEquals(800L, config.global.openStayTime)
        assertEquals(listOf(0, 1, 2, 3, 4), config.ads!!.map { it.adPlace })
        assertTrue(VpnServerRepository.serverList.value.any { it.ip == "127.0.0.11" })
        assertEquals("Netherlands", AppStateHolder.serverFlow.value!!.country)
        assertEquals(52.3676, AppStateHolder.serverFlow.value!!.lat, 1e-6)

        // A loaded launch ad that may show, then the process goes to the background and back.
        val ad = AdProvider.getAppOpenAd()!!
        ad.throttle.lastAdTime = 0
        ad.throttle.lastShownTime = 0
        host.await("launch ad loaded") {
            if (!ad.isAdLoaded && !ad.isBusy.value) AppHost.onMain { ad.loadWithRetries(0) }
            ad.isAdLoaded && !ad.isLoading
        }
        val before = host.reached().size
        AppHost.onMain {
            val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
        host.await("launcher with from: visible=${ReviewRequester.visibleActivity.value} loaded=${ad.isAdLoaded}") {
            host.reached().drop(before).any { it is LauncherActivity }
        }
        host.await("launch ad over home") { host.reached().drop(before).any { it is AdActivity } }
        val launcher = host.reached().drop(before).first { it is LauncherActivity } as Activity
        assertEquals(MainActivity::class.java.name, launcher.intent.getStringExtra("from"))
        assertTrue(launcher.isFinishing)
        host.settleHome()
    }
}
