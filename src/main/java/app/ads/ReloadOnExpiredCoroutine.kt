/*
 * Waits just under four hours, then forces the interstitial controller to reload.
 */
package app.ads

import kotlinx.coroutines.delay

suspend fun reloadOnExpired(controller: InterstitialAdController) {
  // 4 hours - 60 sec
  val timeout = 4 * 60 * 60 * 1000L - 60 * 1000L
  delay(timeout)
  controller.loadIfNeeded(true)
}
