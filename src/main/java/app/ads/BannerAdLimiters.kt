/*
 * Holds two frequency caps that start with no config. On first access it launches a background
 * coroutine that writes the home and connected banner configs into them on every app config
 * emission.
 */
package app.ads

import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.VpnServerUtilKt.findConnectedBannerAd
import app.selrilix.tasks.VpnServerUtilKt.findHomeBannerAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// keeps both limiters' configs in step with the latest app config
object BannerAdLimiters {
  val primaryLimiter = AdFrequencyCap(null)
  @JvmField val secondaryLimiter = AdFrequencyCap(null)

  init {
    // StateFlow collection never completes, so this coroutine runs for the rest of the process.
    GlobalScope.launch(Dispatchers.IO) {
      AppStateHolder.configFlow.asStateFlow().collect {
        primaryLimiter.config = findHomeBannerAd(it)
        secondaryLimiter.config = findConnectedBannerAd(it)
      }
    }
  }
}
