/*
 * Checks the Moshi adapters for Config, its Ad and Global parts, ServerSet and the ApiResult
 * envelope. Valid documents must parse into the expected values and give the same value back after
 * a toJson and fromJson round trip. Any missing or null required field must fail with a
 * JsonDataException whose message names that field. The rejects helper makes that check for every
 * test.
 */
package com.prirobex.selrilix.backend

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

// The backend's JSON (jobs 1 and 6 read it): required fields, optional and null ones, round trips.
class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()
    private val config = moshi.adapter(Config::class.java)
    private val ad = moshi.adapter(Config.Ad::class.java)
    private val global = moshi.adapter(Config.Global::class.java)
    private val serverSet = moshi.adapter(ServerSet::class.java)
    /**
     * The envelope's element type is spelled out with Types.newParameterizedType, because a plain
     * Class cannot express ApiResult<List<ServerSet>>.
     */
    private val result = moshi.adapter<ApiResult<List<ServerSet>>>(Types.newParameterizedType(
        ApiResult::class.java, Types.newParameterizedType(List::class.java, ServerSet::class.java)))

    /**
     * Passes only if read throws a JsonDataException that mentions field. If the parse succeeds,
     * fail throws an AssertionError, which this catch does not take, so the test fails.
     */
    private fun rejects(json: String, field: String, read: (String) -> Any?) {
        try {
            read(json)
            fail("accepted $json")
        } catch (e: JsonDataException) {
            assertTrue(e.message, e.message!!.contains(field))
        }
    }

    @Test
    fun configAndGlobal() {
        // The unknown keys "x" and "extra" must be ignored: the parsed values equal ones built
        // from the known fields alone.
        val full = """{"global":{"loadingTime":5,"openStayTime":3000,"promptStatus":1,"network":1,"x":[1]},
            "ads":[{"groupId":"g","adId":"a1","adPlace":0,"adType":2,"blockNum":3,"blockMill":100,"retryTime":2,
            "weight":320,"high":50,"reqInterval":30,"viewInterval":60,"clickInterval":9,"extra":{}}]}"""
        val read = config.fromJson(full)!!
        assertEquals(Config.Global(5, 3000L, 1, 1), read.global)
        assertEquals(listOf(Config.Ad("g", "a1", 0, 2, 3, 100, 2, 320, 50, 30, 60, 9)), read.ads)
        assertEquals(read, config.fromJson(config.toJson(read)))

        // openStayTime may be null and network may be absent; both read as null.
        val bare = config.fromJson("""{"global":{"loadingTime":0,"promptStatus":0,"openStayTime":null}}""")!!
        assertNull(bare.ads)
        assertEquals(Config.Global(0, null, 0, null), bare.global)
        assertEquals(bare, config.fromJson(config.toJson(bare)))

        // global is required and may not be null. Inside it, loadingTime and promptStatus are
        // required and may not be null.
        rejects("""{"ads":[]}""", "global") { config.fromJson(it) }
        rejects("""{"global":null}""", "global") { config.fromJson(it) }
        rejects("""{"promptStatus":1}""", "loadingTime") { global.fromJson(it) }
        rejects("""{"loadingTime":1}""", "promptStatus") { global.fromJson(it) }
        rejects("""{"loadingTime":null,"promptStatus":1}""", "loadingTime") { global.fromJson(it) }
        rejects("""{"loadingTime":1,"promptStatus":null}""", "promptStatus") { global.fromJson(it) }
    }

    @Test
    fun adDefaultsAndRequiredFields() {
        // groupId may be absent (default ""), the Integers absent or null
        val minimal = ad.fromJson("""{"adId":"x","adPlace":4,"adType":0,"blockNum":null,"viewInterval":7}""")!!
        // The named-argument constructor leaves the other fields at their defaults. blockNum given
        // as null and the absent fields must equal those defaults.
        assertEquals(Config.Ad(adId = "x", adPlace = 4, adType = 0, viewInterval = 7), minimal)
        assertEquals("", minimal.groupId)
        assertEquals(minimal, ad.fromJson(ad.toJson(minimal)))

        rejects("""{"adPlace":1,"adType":0}""", "adId") { ad.fromJson(it) }
        rejects("""{"adId":"x","adType":0}""", "adPlace") { ad.fromJson(it) }
        rejects("""{"adId":"x","adPlace":1}""", "adType") { ad.fromJson(it) }
        // groupId may be left out, which gives the default "", but an explicit null is rejected.
        rejects("""{"groupId":null,"adId":"x","adPlace":1,"adType":0}""", "groupId") { ad.fromJson(it) }
        rejects("""{"adId":null,"adPlace":1,"adType":0}""", "adId") { ad.fromJson(it) }
        rejects("""{"adId":"x","adPlace":null,"adType":0}""", "adPlace") { ad.fromJson(it) }
    }

    @Test
    fun nodesEnvelope() {
        val json = """{"code":1,"message":"ok","data":[{"country":"us","procType":"2","extra":1,
            "useServerList":[{"ip":"127.0.0.5","city":"NY","usage":"0.3"}],"unUseServerList":[]}]}"""
        val read = result.fromJson(json)!!
        assertEquals(1, read.code)
        assertEquals("ok", read.message)
        // procType and usage stay strings, for example "2" and "0.3".
        assertEquals(listOf(ServerSet("us", "2", listOf(Server("127.0.0.5", "NY", "0.3")), emptyList())), read.data)
        assertEquals(read, result.fromJson(result.toJson(read)))

        // code alone is enough; message and data read as null whether they are absent or
        // explicitly null.
        val bare = result.fromJson("""{"code":444}""")!!
        assertEquals(ApiResult<List<ServerSet>>(444, null, null), bare)
        assertEquals(bare, result.fromJson("""{"code":444,"message":null,"data":null}"""))
        rejects("""{"message":"m"}""", "code") { result.fromJson(it) }
        rejects("""{"code":null}""", "code") { result.fromJson(it) }

        val server = """{"ip":"1","city":"c","usage":"u"}"""
        // For each required ServerSet key, the object is first built without that key and then
        // with it set to null, and both versions must be rejected naming the key.
        for (key in listOf("country", "procType", "useServerList", "unUseServerList")) {
            val all = mutableMapOf("country" to "\"us\"", "procType" to "\"1\"", "useServerList" to "[$server]",
                "unUseServerList" to "[]")
            all.remove(key)
            rejects(all.entries.joinToString(",", "{", "}") { "\"${it.key}\":${it.value}" }, key) { serverSet.fromJson(it) }
            // The key is re-added after removal, so in the LinkedHashMap it comes last, which
            // still gives valid JSON.
            all[key] = "null"
            rejects(all.entries.joinToString(",", "{", "}") { "\"${it.key}\":${it.value}" }, key) { serverSet.fromJson(it) }
        }
        for (key in listOf("ip", "city", "usage")) {
            // Renaming the key to "no" drops it; for ip the server becomes
            // {"no":"1","city":"c","usage":"u"}.
            rejects("""{"country":"us","procType":"1","unUseServerList":[],"useServerList":[${server.replace("\"$key\"", "\"no\"")}]}""",
                key) { serverSet.fromJson(it) }
            // Sets the key to null and moves its old value under "z", for example
            // {"ip":null,"z":"1",...}, so the JSON stays well formed.
            rejects("""{"country":"us","procType":"1","unUseServerList":[],"useServerList":[${server.replace("\"$key\":\"", "\"$key\":null,\"z\":\"")}]}""",
                key) { serverSet.fromJson(it) }
        }
    }
}
