package app.ads

import android.app.Activity
import android.content.Context
import app.selrilix.tasks.application
import app.selrilix.tasks.ensureLoaded
import com.prirobex.selrilix.backend.Config
import g.d.b.c.a.d
import g.d.b.c.a.f
import g.d.b.c.a.m_2
import g.d.b.c.a.o_2
import g.d.b.c.a.q_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

abstract class FullScreenAdController<AD>(protected val config: Config.Ad) : AdController {
  protected val loadedAd = MutableStateFlow<AD?>(null)
  private val loadingState = MutableStateFlow(false)
  val isBusy = MutableStateFlow(false)
  private val eventReporter = AdTracker(config) { lastLoadTime }
  private val throttle = AdFrequencyCap(config)

  open val isAdLoaded: Boolean
    get() = hasAd(loadedAd.value)
  open val isLoading: Boolean
    get() = loadingState.value

  private var lastLoadTime = 0L

  /**
   * isAdLoaded and showIfReady both go through this, so an override changes what counts as usable.
   */
  open fun hasAd(ad: AD?) = ad != null

  /**
   * Starts a request when the frequency cap allows it and no ad is loaded
   * (or [force] is set), then suspends until no request is in flight.
   */
  open suspend fun loadIfNeeded(force: Boolean) {
    val now = System.currentTimeMillis()
    // The interval counts from the last successful load, not from the last request.
    if (now - throttle.lastAdTime < throttle.interval ||
        (isAdLoaded && !force)) {
      return
    }
    // The busy check runs on the main dispatcher, so a second retry chain does not start while one
    // is running.
    GlobalScope.launch(Dispatchers.Main.immediate) { if (!isBusy.value) loadWithRetries(config.retryTime ?: 0) }
    // Returns once no chain is running, whether this call started it or another did.
    isBusy.first { !isBusy.value }
  }

  /**
   * Requests an ad, retrying up to [times] more times on failure.
   */
  fun loadWithRetries(times: Int) {
    isBusy.value = true
    // The tracker reads this time through its lambda, and every retry resets it.
    lastLoadTime = System.currentTimeMillis()
    requestAd(
      application!!,
      config.adId,
      f(f.a()),
      object : d<AD>() {

        override fun a(error: o_2) {
          eventReporter.reportLoadError(error)
          // With retryTime 2, up to three requests go out. Busy stays true until the last one
          // fails.
          if (times > 0) {
            loadWithRetries(times - 1)
            return
          }
          isBusy.value = false
        }

        override fun b(ad: AD) {
          eventReporter.reportLoaded()
          throttle.lastAdTime = System.currentTimeMillis()
          loadedAd.value = ad
          isBusy.value = false
        }
      },
    )
  }

  abstract fun requestAd(
    context: Context,
    adUnitId: String,
    adRequest: f,
    loadCallback: d<AD>,
  )

  open suspend fun showIfReady(activity: Activity) {
    // Showing is also held back by the frequency cap.
    if (!throttle.isIntervalElapsed()) return
    val ad = loadedAd.value
    if (ad == null || !isAdLoaded) {
      // With no usable ad, a load starts in the background and nothing is shown on this call.
      GlobalScope.launch(Dispatchers.IO) { this@FullScreenAdController.ensureLoaded() }
      return
    }
    // Set before showing so a second call does not show the same ad again.
    if (!isLoading) {
      loadingState.value = true
      withContext(Dispatchers.Main.immediate) { showInternal(this@FullScreenAdController, activity, ad) }
    }
  }

  abstract fun showAd(
    activity: Activity,
    loadedAd: AD,
    fullScreenCallback: m_2,
    rewardedCallback: q_2,
  )

  abstract fun displayAd(loadedAd: AD)
}
