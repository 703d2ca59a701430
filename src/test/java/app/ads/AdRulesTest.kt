/*
 * Checks the ad rules without Android: AdFrequencyCap's show and request intervals, its click
 * count within a block time, and which controller AdProvider picks and caches for the full-screen
 * placements 0, 2 and 3. Each provider test sets AppStateHolder.configFlow to a config built by
 * the helpers below, then reads the provider. After each test, reset clears the three cached
 * controllers and sets an empty config, so a controller cached in one test never answers the next.
 */
package app.ads

import app.selrilix.tasks.AppStateHolder
import com.prirobex.selrilix.backend.Config
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

// The ad rules of job 14: frequency caps and the controller chosen for each full-screen placement
// (the banner placements 1 and 4 are VpnServerUtilTest's). No coroutines here: a plain test that
// starts coroutine workers breaks android.os.Build for the Robolectric tests after it in the JVM.
class AdRulesTest {
    /**
     * Builds a Config.Ad with only the fields the rules read. The type is 0 unless given, and each
     * cap field stays null unless a test sets it.
     */
    private fun ad(id: String, place: Int, type: Int = 0, blockNum: Int? = null, blockMill: Int? = null,
                   req: Int? = null, view: Int? = null) =
        Config.Ad(adId = id, adPlace = place, adType = type, blockNum = blockNum, blockMill = blockMill,
            reqInterval = req, viewInterval = view)

    /**
     * The ads stay in the given order, which matters because the provider takes the first ad that
     * matches a placement.
     */
    private fun config(vararg ads: Config.Ad) = Config(Config.Global(3, null, 0, null), ads.toList())

    /**
     * Reads a controller's ad unit id through its throttle's config. It throws on a null
     * controller, so a missing controller fails the test instead of being compared as null.
     */
    private fun FullScreenAdController<*>?.adId() = this!!.throttle.config!!.adId

    /**
     * The provider keeps each controller in these fields once it is built, so they must be cleared
     * for the next test to build afresh.
     */
    @After
    fun reset() {
        AdProvider.appOpenAd = null
        AdProvider.homeConnectedAd = null
        AdProvider.countryConnectedAd = null
        AppStateHolder.configFlow.value = config()
    }

    @Test
    fun showIntervalAndRequestInterval() {
        // view 30 and req 20 are seconds: isIntervalElapsed compares against 30 000 ms, and
        // getIntervalMillis returns 20 000.
        val cap = AdFrequencyCap(ad("a", 0, view = 30, req = 20))
        val now = System.currentTimeMillis()
        assertTrue("never shown", cap.isIntervalElapsed())
        cap.lastShownTime = now
        assertFalse("just shown", cap.isIntervalElapsed())
        // 29 s ago is still inside the 30 s show interval; 31 s ago is past it.
        cap.lastShownTime = now - 29_000
        assertFalse(cap.isIntervalElapsed())
        cap.lastShownTime = now - 31_000
        assertTrue(cap.isIntervalElapsed())
        assertEquals(20_000L, cap.getIntervalMillis())
        // Without a config neither interval applies: any last show time counts as elapsed, and the
        // request interval is 0.
        val open = AdFrequencyCap(null)
        open.lastShownTime = now
        assertTrue("no config: no interval", open.isIntervalElapsed())
        assertEquals(0L, open.getIntervalMillis())
    }

    @Test
    fun blockCountWithinBlockTime() {
        // Two taps are allowed per 60 000 ms. pruneExpired drops timestamps older than the block
        // time and returns true while fewer than blockNum remain.
        val cap = AdFrequencyCap(ad("a", 1, blockNum = 2, blockMill = 60_000))
        val now = System.currentTimeMillis()
        assertTrue(cap.pruneExpired())
        cap.timestamps.add(now - 1_000)
        assertTrue("one tap is under the limit", cap.pruneExpired())
        cap.timestamps.add(now)
        assertFalse("two taps reach the limit", cap.pruneExpired())
        // Moving the first tap to 61 s ago takes it out of the window, and the prune removes it
        // from the list.
        cap.timestamps[0] = now - 61_000
        assertTrue("a tap older than the block time no longer counts", cap.pruneExpired())
        assertEquals(listOf(now), cap.timestamps)

        // With blockNum set but no blockMill the window is empty, so even a tap 10 ms old is
        // pruned.
        val noTime = AdFrequencyCap(ad("b", 1, blockNum = 5))
        noTime.timestamps.add(now - 10)
        noTime.pruneExpired()
        assertTrue("no block time keeps no older tap", noTime.timestamps.isEmpty())
        assertFalse("no block count: limit 0", AdFrequencyCap(null).pruneExpired())
    }

    @Test
    fun appOpenPrefersInterstitialAndCaches() {
        // Neither a placement 1 ad nor a type 1 ad at placement 0 fills the app-open slot.
        AppStateHolder.configFlow.value = config(ad("home", 1), ad("open1", 0, type = 1))
        assertNull("no placement 0 ad of type 0 or 2", AdProvider.getAppOpenAd())

        // Type 0 wins over type 2 even when the rewarded ad comes first, and of two type 0 ads the
        // first is used.
        AppStateHolder.configFlow.value = config(ad("rew", 0, type = 2), ad("int1", 0, type = 0), ad("int2", 0, type = 0))
        val open = AdProvider.getAppOpenAd()
        assertTrue(open is InterstitialAdController)
        assertEquals("int1", open.adId())
        // Once built, the controller is kept: a new config does not replace it until appOpenAd is
        // set back to null.
        AppStateHolder.configFlow.value = config(ad("other", 0, type = 0))
        assertSame("cached", open, AdProvider.getAppOpenAd())

        AdProvider.appOpenAd = null
        // With no type 0 ad at placement 0, the type 2 ad gives a RewardedAdController.
        AppStateHolder.configFlow.value = config(ad("int", 0, type = 1), ad("rew", 0, type = 2))
        val rewarded = AdProvider.getAppOpenAd()
        assertTrue("type 2 fallback", rewarded is RewardedAdController)
        assertEquals("rew", rewarded.adId())
    }

    @Test
    fun connectedPlacementsAreRewarded() {
        AppStateHolder.configFlow.value = config(ad("open", 0))
        assertNull(AdProvider.getHomeConnectedAd())
        assertNull(AdProvider.getCountryConnectedAd())
        // Placements 2 and 3 both give RewardedAdControllers, even for type 0 ads, each built from
        // the first ad of its placement.
        AppStateHolder.configFlow.value = config(ad("open", 0), ad("country", 3, type = 0), ad("home", 2, type = 0),
            ad("home2", 2, type = 2), ad("country2", 3))
        val home = AdProvider.getHomeConnectedAd()
        val country = AdProvider.getCountryConnectedAd()
        assertTrue(home is RewardedAdController)
        assertTrue(country is RewardedAdController)
        assertEquals("home", home.adId())
        assertEquals("country", country.adId())
        // A new config after the first reads leaves both cached controllers in place.
        AppStateHolder.configFlow.value = config(ad("new", 2), ad("new3", 3))
        assertSame(home, AdProvider.getHomeConnectedAd())
        assertSame(country, AdProvider.getCountryConnectedAd())
    }
}
