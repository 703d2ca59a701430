/*
 * Suspends the caller until a full-screen ad from the controller has appeared or failed to show.
 * showInternal passes a callback and a paid-event listener to the controller's showAd. The
 * callback resumes the coroutine at most once. On showing it records an impression and the show
 * time; on failure it clears the loading flag. On dismissal it clears the loaded ad and callbacks,
 * then loads again after the throttle interval.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Dispatchers

private class FullScreenCallback<AD>(
  private val continuation: CancellableContinuation<Unit>,
  private val controller: FullScreenAdController<AD>,
  private val adArgs: AD,
) : FullScreenContentCallback() {

  override fun onAdDismissedFullScreenContent() {
    controller.loadedAd.value = null
    controller.loadingState.value = false
    controller.clearCallbacks(adArgs)
    GlobalScope.launch(Dispatchers.IO) {
      // wait out the rest of the throttle interval before loading the next ad
      val delayMillis = controller.throttle.getIntervalMillis() - (System.currentTimeMillis() - controller.throttle.lastAdTime)
      // If the interval has already passed, the value is zero or negative and delay returns at
      // once; for example, a 60000 ms interval with 45000 ms elapsed waits 15000 ms.
      delay(delayMillis)
      controller.loadIfNeeded()
    }
  }

  override fun onAdFailedToShowFullScreenContent(error: AdError) {
    // isActive keeps a late callback, or one arriving after cancellation, from resuming a
    // continuation that is already finished.
    if (continuation.isActive) {
      continuation.resume(Unit)
    }
    controller.loadingState.value = false
  }

  override fun onAdShowedFullScreenContent() {
    controller.eventReporter.onAdImpression()
    controller.throttle.lastShownTime = System.currentTimeMillis()

    if (continuation.isActive) {
      continuation.resume(Unit)
    }
  }
}

internal suspend fun <AD> FullScreenAdController<AD>.showInternal(activity: Activity, adArgs: AD) = suspendCancellableCoroutine<Unit> { continuation ->
  showAd(activity, adArgs, fullScreenCallback = FullScreenCallback(
    continuation, this, adArgs
  ), OnPaidEventListener {
    eventReporter.onPaidEvent(it)
  })
}
