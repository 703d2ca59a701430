/*
 * Checks EncryptInterceptor and DecryptInterceptor through real OkHttp calls whose last
 * interceptor answers in place of a server. The test encrypts with AES/ECB/PKCS5Padding under the
 * same key it gives the interceptors. That lets it compute the expected ciphertext and decrypt
 * what was sent. Requests show what the encrypting side sends out; answers show when the
 * decrypting side replaces the body and when it passes the response on.
 */
package app.repository

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

// The encrypted API of jobs 1 and 6: request bodies go out AES/ECB + Base64, answers come back so.
@RunWith(RobolectricTestRunner::class)
class InterceptorsTest {
    companion object {
        init {
            standin.StandInServers.start()
        }
    }

    /**
     * The key is 16 bytes, so SecretKeySpec gives an AES-128 key.
     */
    private val key = "0123456789abcdef".toByteArray()

    /**
     * Encrypts or decrypts by mode. ECB uses no IV, so the same text always gives the same
     * ciphertext, and sentText can be compared with encrypt(json).
     */
    private fun aes(mode: Int, bytes: ByteArray): ByteArray =
        Cipher.getInstance("AES/ECB/PKCS5Padding").run { init(mode, SecretKeySpec(key, "AES")); doFinal(bytes) }

    private fun encrypt(text: String) = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, text.toByteArray()))

    /** Runs a request through [interceptor], answered by [answer] at the end of OkHttp's own chain. */
    private fun call(interceptor: Interceptor, request: Request, answer: (Request) -> Response): Response =
        OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor { answer(it.request()) }.build()
            .newCall(request).execute()

    /**
     * Builds an answer with the marker header X-Kept and the given body and media type, to show
     * which parts the decrypting side keeps.
     */
    private fun reply(request: Request, code: Int, body: String, type: String = "application/json") =
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("m")
            .header("X-Kept", "yes").body(body.toResponseBody(type.toMediaType())).build()

    @Test
    fun requestBodyIsEncrypted() {
        var sent: Request? = null
        var sentText: String? = null
        val json = """{"package":"p","version":"1"}"""
        val post = Request.Builder().url("http://localhost/app/configs").header("A", "b")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // The answering lambda records the request as it reaches the end of the chain and reads
        // its body into text.
        call(EncryptInterceptor(key), post) { request ->
            sent = request
            sentText = okio.Buffer().also { request.body!!.writeTo(it) }.readUtf8()
            reply(request, 200, "")
        }.close()
        // The encrypted body goes out as UTF-8 text/plain, while the method and the other headers
        // are kept.
        assertEquals("text/plain; charset=UTF-8", sent!!.body!!.contentType().toString())
        assertEquals(encrypt(json), sentText)
        assertEquals(json, String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(sentText))))
        assertEquals("POST", sent!!.method)
        assertEquals("b", sent!!.header("A"))

        // An empty body passes through as the same object, and a GET goes out with no body at all.
        val empty = Request.Builder().url("http://localhost/x").post(ByteArray(0).toRequestBody()).build()
        call(EncryptInterceptor(key), empty) { request -> sent = request; reply(request, 200, "") }.close()
        assertSame("an empty body is sent as it is", empty.body, sent!!.body)
        val get = Request.Builder().url("http://localhost/x").build()
        call(EncryptInterceptor(key), get) { request -> sent = request; reply(request, 200, "") }.close()
        assertNull(sent!!.body)
    }

    @Test
    fun answerIsDecrypted() {
        // its Base64 has no '/', which ends an unquoted literal for the lenient reader
        val json = """{"code":2,"message":"fine"}"""
        val request = Request.Builder().url("http://localhost/app/nodes").build()
        // as the backend sends it: a JSON string
        call(DecryptInterceptor(key), request) { reply(it, 200, "\"${encrypt(json)}\"", "text/plain") }.use {
            assertEquals(json, it.body!!.string())
            assertEquals("application/json; charset=UTF-8", it.body!!.contentType().toString())
            assertEquals(200, it.code)
            assertEquals("yes", it.header("X-Kept"))
        }
        // the same text without quotes
        call(DecryptInterceptor(key), request) { reply(it, 200, encrypt(json), "text/plain") }.use {
            assertEquals(json, it.body!!.string())
        }
        // not encrypted: the original answer is passed on
        call(DecryptInterceptor(key), request) { reply(it, 200, json, "text/plain") }.use {
            // Plain JSON is not ciphertext, so the response keeps its own body and its text/plain
            // type.
            assertEquals(json, it.body!!.string())
            assertEquals("text/plain", it.body!!.contentType()!!.type + "/" + it.body!!.contentType()!!.subtype)
        }
        // A quoted Base64 text that does not decrypt under this key also comes back unchanged,
        // quotes included.
        call(DecryptInterceptor(key), request) { reply(it, 200, "\"bm90IGFlcw==\"") }.use {
            assertEquals("\"bm90IGFlcw==\"", it.body!!.string())
        }
        // an error answer is not touched
        call(DecryptInterceptor(key), request) { reply(it, 500, "\"${encrypt(json)}\"") }.use {
            assertEquals(500, it.code)
            assertEquals("\"${encrypt(json)}\"", it.body!!.string())
        }
    }
}
