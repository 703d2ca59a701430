package app.analytics

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The OkHttp callback of an awaited call: resumes the continuation with the response, or with the
 * failure unless the coroutine was cancelled (cancelling it cancels the call, which fails too).
 */
class ContinuationCallback(private val continuation: CancellableContinuation<Response>) : Callback {

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        if (!continuation.isCancelled) continuation.resumeWithException(e)
    }
}
