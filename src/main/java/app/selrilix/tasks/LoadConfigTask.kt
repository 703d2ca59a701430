/*
 * Fetches the remote config until one arrives, publishes it to AppStateHolder.configFlow, then
 * starts background ad loading. Failures are logged and retried after one minute, while a response
 * with null data is requested again at once. Rewarded ad controllers are reused from AdProvider
 * when already cached, otherwise built from the config's ads.
 */
package app.selrilix.tasks

import app.ads.AdProvider
import app.ads.RewardedAdController
import app.repository.RetrofitClient
import app.repository.fetchConfig
import com.prirobex.selrilix.SelriLixApp
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

suspend fun SelriLixApp.loadConfig() {
    val country = Locale.getDefault().country
    // whole minutes since first install, plus one
    val installedMinutes =
        ((System.currentTimeMillis() - getFirstInstallTime(application!!)) / 60_000f).toLong() + 1
    // The body joins package, version, country and minutes with '|'; an install 90.5 minutes old
    // sends 91.
    val version = "2.3.1"
    while (true) {
        try {
            // a response without a config is requested again right away
            val config = RetrofitClient.apiService.fetchConfig(
                "$packageName|$version|$country|$installedMinutes".toRequestBody()
            ).data ?: continue
            AppStateHolder.configFlow.emit(config)
            GlobalScope.launch {
                AdProvider.getAppOpenAd()?.loadIfNeeded()
            }
            GlobalScope.launch {
                (AdProvider.homeConnectedAd ?: AppStateHolder.configFlow.value?.ads?.find {
                    it.adPlace == 2
                }?.let {
                    RewardedAdController(it)
                }?.also {
                    AdProvider.homeConnectedAd = it
                })?.loadIfNeeded()
            }
            GlobalScope.launch {
                (AdProvider.countryConnectedAd ?: AppStateHolder.configFlow.value?.ads?.find {
                    it.adPlace == 3
                }?.let {
                    RewardedAdController(it)
                }?.also {
                    AdProvider.countryConnectedAd = it
                })?.loadIfNeeded()
            }
            return
        } catch (e: Throwable) {
            Timber.e(e)
            // The loop has no attempt limit.
            delay(60_000L)
        }
    }
}
