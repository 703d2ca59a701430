/*
 * Checks RequestErrorClassification's shared default and how parseItems turns an items array into
 * a map from error code to subcodes, where a null set stands for every subcode. The default is
 * fetched from eight tasks on four threads and then once more, and every caller must get the same
 * instance. parseItems is fed a mixed array to show which entries it keeps and which it drops.
 */
package app.facebook.core

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServers
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Job 15: the error-classification helpers' public calls. */
@RunWith(RobolectricTestRunner::class)
class RequestErrorClassificationTest {
    /**
     * Runs once when the class loads, before its first test.
     */
    companion object {
        init {
            StandInServers.start()
        }
    }

    @Test
    fun defaultClassificationIsBuiltOnceAndSharedAcrossThreads() {
        val pool = Executors.newFixedThreadPool(4)
        // invokeAll waits for all eight tasks to finish; the pool is shut down even if one of them
        // throws.
        val instances = try {
            pool.invokeAll(List(8) { Callable { RequestErrorClassification.getInstance() } }).map { it.get() }
        } finally {
            pool.shutdown()
        }
        val shared = RequestErrorClassification.getInstance()
        instances.forEach { assertSame(shared, it) }
        // Transient and login-recoverable codes, each for every subcode (null set).
        assertEquals(mapOf(2 to null, 4 to null, 9 to null, 17 to null, 341 to null), shared.transientErrors)
        assertEquals(mapOf(102 to null, 190 to null, 412 to null), shared.loginRecoverableErrors)
        assertNull(shared.otherErrors)
        assertNull(shared.domain)
        // A fresh buildDefault carries the same transient codes as the shared instance.
        assertEquals(shared.transientErrors, RequestErrorClassification.buildDefault().transientErrors)
    }

    @Test
    fun parseItemsKeepsNonZeroCodesAndSubcodes() {
        // A missing items key and an empty items array both give null, not an empty map.
        assertNull(RequestErrorClassification.parseItems(JSONObject("{}")))
        assertNull(RequestErrorClassification.parseItems(JSONObject("""{"items":[]}""")))
        // Code 9 with only subcode 0 keeps an empty set, while code 4 with an empty array maps to
        // null, meaning every subcode.
        val parsed = RequestErrorClassification.parseItems(
            JSONObject(
                """{"items":[
                {"code":190,"subcodes":[0,463]},
                {"code":0,"subcodes":[5]},
                {"subcodes":[6]},
                "not an item",
                {"code":2},
                {"code":4,"subcodes":[]},
                {"code":9,"subcodes":[0]},
                {"code":102,"subcodes":[1]},
                {"code":102,"subcodes":[2,3]}
                ]}"""
            )
        )
        // Zero codes and non-objects are skipped, zero subcodes dropped, a repeated code replaced.
        assertEquals(mapOf(190 to setOf(463), 2 to null, 4 to null, 9 to emptySet<Int>(), 102 to setOf(2, 3)), parsed)
    }
}
