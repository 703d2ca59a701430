package app.ads

import android.app.Activity
import g.d.b.c.a.a
import g.d.b.c.a.m_2
import g.d.b.c.a.q_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import m.a.o0

private class FullScreenCallback(
  private val continuation: CancellableContinuation<Unit>,
  private val controller: FullScreenAdController,
  private val adArgs: Any,
) : m_2() {

  override fun a() {
    controller.loadedAd.value = null
    controller.loadingState.value = false
    controller.displayAd(adArgs)
    // delay returns at once for a non-positive value, so an interval that has already passed
    // reloads immediately. For example, a 30000 ms interval with 12000 ms since lastAdTime waits
    // 18000 ms.
    GlobalScope.launch(o0.b_3) {
      // wait out the rest of the throttle interval before loading the next ad
      val delayMillis = controller.throttle.getIntervalMillis() - (System.currentTimeMillis() - controller.throttle.lastAdTime)
      delay(delayMillis)
      controller.loadIfNeeded()
    }
  }

  override fun b(error: a) {
    // Both b and c can run, and resuming a finished continuation throws, so only the first one
    // resumes.
    if (continuation.isActive) {
      continuation.resume(Unit)
    }
    controller.loadingState.value = false
  }

  override fun c() {
    controller.eventReporter.reportShow()
    controller.throttle.lastShownTime = System.currentTimeMillis()

    if (continuation.isActive) {
      continuation.resume(Unit)
    }
  }
}

/**
 * Suspends until b or c resumes it. a never resumes it.
 */
internal suspend fun FullScreenAdController.showInternal(activity: Activity, adArgs: Any) = suspendCancellableCoroutine<Unit> { continuation ->
  showAd(activity, adArgs, loadCallback = FullScreenCallback(
    continuation, this, adArgs
  ), q_2 {
    eventReporter.reportPaidEvent(it)
  })
}
