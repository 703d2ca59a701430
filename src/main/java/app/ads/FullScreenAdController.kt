/*
 * Base for full-screen ads: subclasses supply the SDK load and show calls, and this class
 * throttles, retries and gates display. loadIfNeeded checks the frequency cap and the held ad,
 * starts loadWithRetries on the main thread, then waits on isBusy until that attempt chain ends. A
 * successful attempt fills loadedAd and stamps the cap. showIfReady shows a held ad once the cap
 * allows it, and otherwise starts a background load.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.selrilix.tasks.application
import com.prirobex.selrilix.backend.Config
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

abstract class FullScreenAdController<AD>(protected val config: Config.Ad) : AdController {
  val loadedAd = MutableStateFlow<AD?>(null)
  val loadingState = MutableStateFlow(false)
  val isBusy = MutableStateFlow(false)
  /**
   * The tracker gets a lambda, so it reads the current lastLoadTime whenever it asks rather than a
   * copied value.
   */
  val eventReporter = AdTracker(config) { lastLoadTime }
  val throttle = AdFrequencyCap(config)

  open val isAdLoaded: Boolean
    get() = isAdValid(loadedAd.value)
  open val isLoading: Boolean
    get() = loadingState.value

  private var lastLoadTime = 0L

  open fun isAdValid(ad: AD?) = ad != null

  /**
   * Starts a request when the frequency cap allows it and no ad is loaded
   * (or [force] is set), then suspends until no request is in flight.
   */
  override suspend fun loadIfNeeded(force: Boolean) {
    val now = System.currentTimeMillis()
    // Example: with a 30000 ms interval and lastAdTime stamped 10000 ms ago, 10000 < 30000 and the
    // call returns.
    if (now - throttle.lastAdTime < throttle.getIntervalMillis() ||
        (isAdLoaded && !force)) {
      return
    }
    // A null retryTime means one attempt with no retries.
    GlobalScope.launch(Dispatchers.Main.immediate) { if (!isBusy.value) loadWithRetries(config.retryTime ?: 0) }
    isBusy.first { !isBusy.value }
  }

  /**
   * Requests an ad, retrying up to [times] more times on failure.
   */
  fun loadWithRetries(times: Int) {
    isBusy.value = true
    // Stamped on every attempt, retries included.
    lastLoadTime = System.currentTimeMillis()
    requestAd(
      application!!,
      config.adId,
      AdRequest.Builder().build(),
      object : AdLoadCallback<AD>() {

        override fun onAdFailedToLoad(error: LoadAdError) {
          eventReporter.onAdFailedToLoad(error)
          // With times 2 there are up to three attempts before isBusy clears.
          if (times > 0) {
            loadWithRetries(times - 1)
            return
          }
          isBusy.value = false
        }

        override fun onAdLoaded(ad: AD) {
          eventReporter.onAdLoaded()
          // Only success moves lastAdTime, so failed attempts leave the cap unchanged.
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
    adRequest: AdRequest,
    loadCallback: AdLoadCallback<AD>,
  )

  open suspend fun showIfReady(activity: Activity) {
    if (!throttle.isIntervalElapsed()) return
    val ad = loadedAd.value
    if (ad == null || !isAdLoaded) {
      GlobalScope.launch(Dispatchers.IO) { this@FullScreenAdController.loadIfNeeded() }
      return
    }
    // Raising loadingState makes later calls skip showing while it stays true.
    if (!isLoading) {
      loadingState.value = true
      withContext(Dispatchers.Main.immediate) { showInternal(activity, ad) }
    }
  }

  abstract fun showAd(
    activity: Activity,
    loadedAd: AD,
    fullScreenCallback: FullScreenContentCallback,
    rewardedCallback: OnPaidEventListener,
  )

  abstract fun clearCallbacks(loadedAd: AD)
}
