/*
 * Looks up geolocation data for a given IP address, or for the caller's own address when none is
 * passed, with a GET to ip-api.com's JSON endpoint. The OkHttp call goes through Firebase
 * Performance's enqueue wrapper, and the coroutine suspends until a response arrives. Cancelling
 * the coroutine cancels the call. A successful body becomes an AppSettings. A non-success status
 * or any thrown error yields null, and thrown errors are logged.
 */
package app.analytics

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

object IpGeolocation {

    val client = OkHttpClient()

    suspend fun query(ip: String?): AppSettings? {

        var url = if (ip == null) "http://ip-api.com/json" else "http://ip-api.com/json/$ip"

        if (url.startsWith("ws:", true)) url = "http:" + url.substring(3)
        else if (url.startsWith("wss:", true)) url = "https:" + url.substring(4)

        val request =
            Request.Builder().url(url).get().build()

        return runCatching {
            val response: Response = suspendCancellableCoroutine { cont ->
                val call = client.newCall(request)
                val callback = ContinuationCallback(cont)
                FirebasePerfOkHttpClient.enqueue(call, callback)
                // Without this, a cancelled caller would leave the request running.
                cont.invokeOnCancellation { call.cancel() }
            }

            if (response.isSuccessful) {

                // Reading the whole body also closes the response. Missing keys fall back to
                // optString or optDouble defaults, while malformed JSON throws and ends in null
                // through runCatching.
                val json = JSONObject(response.body!!.string())

                AppSettings(
                    ip = json.optString("query"),
                    lat = json.optDouble("lat"),
                    lon = json.optDouble("lon"),
                    regionName = json.optString("regionName"),
                    country = json.optString("country")
                )
            } else {
                // The body is never read on this path, so the response is closed here.
                response.close()
                null
            }

        }.onFailure {
            Timber.e(it)
        }.getOrNull()

    }
}
