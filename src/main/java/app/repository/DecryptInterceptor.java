/*
 * OkHttp interceptor that turns successful encrypted responses back into plain JSON. It uses AES
 * in ECB mode with PKCS5 padding and a key given once at construction. The body is read only
 * through a peek copy, so the original response is untouched and can still be returned if decoding
 * fails. The text is read as one JSON string, or as the raw body if that fails. It is then
 * Base64-decoded, decrypted, and wrapped in a new response that keeps every other field of the
 * original. Checked exceptions from the network chain are rethrown unchecked.
 */
package app.repository;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.JsonReader;

import java.io.EOFException;
import java.io.Reader;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.CloseableKt;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

public final class DecryptInterceptor implements Interceptor {

    public final byte[] key;
    @SuppressLint("GetInstance")
    public final Cipher cipher;

    public static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");

    /**
     * The cipher is set up once, here. A key that is not 16, 24 or 32 bytes makes init throw, and
     * that error escapes the constructor unchecked.
     */
    public DecryptInterceptor(byte[] key) {
        try {
            this.key = key;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            this.cipher = cipher;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Successful responses carry a Base64 string; it is decrypted into a JSON body.
    // On any decryption failure the original response is passed on.
    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Response response = chain.proceed(chain.request());

            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                // peek() reads ahead without using up the real body source, so the untouched
                // response can still be returned later.
                okio.BufferedSource source = responseBody.source().peek();
                okio.Buffer peekBuffer = new okio.Buffer();
                // Asks the peek source to buffer the whole body, so the buffer size below is the
                // full body length.
                source.request(Long.MAX_VALUE);
                long remaining = Math.min(Long.MAX_VALUE, source.getBuffer().size());
                long read;
                // Copies the buffered bytes into peekBuffer. If the source ends early (-1),
                // EOFException goes to the outer catch and is rethrown to the caller.
                for (; remaining > 0L; remaining -= read) {
                    read = source.read(peekBuffer, remaining);
                    if (read == -1L) {
                        throw new EOFException();
                    }
                }
                MediaType contentType = response.body().contentType();
                long size = peekBuffer.size();
                // The copy is wrapped as its own body so it can be read as characters without
                // touching the original.
                ResponseBody respBody = ResponseBody.create(peekBuffer, contentType, size);

                String encoded;
                try {
                    Reader charStream = respBody.charStream();
                    JsonReader reader = new JsonReader(charStream);
                    // Lenient mode lets nextString read a top-level string, quoted or bare. For a
                    // body of "xyz" with quotes, encoded becomes xyz.
                    reader.setLenient(true);
                    try {
                        encoded = reader.nextString();
                    } catch (Throwable e) {
                        // closeFinally closes the reader. If closing also fails, that failure is
                        // attached to e, and e is then thrown.
                        CloseableKt.closeFinally(reader, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(reader, null);
                } catch (Throwable e) {
                    Timber.tag("DecryptInterceptor").e(e);
                    // For example, when the body is a JSON object, nextString fails and the whole
                    // raw body text is used instead. peekBody again leaves the original body
                    // unread.
                    encoded = response.peekBody(Long.MAX_VALUE).string();
                }

                try {
                    // Malformed Base64 throws here, and the catch below then returns the original
                    // response.
                    byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
                    byte[] decrypted;
                    // One Cipher serves every call, so calls on other threads wait for it.
                    synchronized (cipher) {
                        // doFinal resets the cipher for the next call. Wrong padding or a wrong
                        // key throws, which is handled the same way as bad Base64.
                        decrypted = cipher.doFinal(bytes);
                    }

                    Request request = response.request();
                    Protocol protocol = response.protocol();
                    int code = response.code();
                    String message = response.message();
                    Handshake handshake = response.handshake();
                    Headers.Builder headers = response.headers().newBuilder();
                    Response networkResponse = response.networkResponse();
                    Response cacheResponse = response.cacheResponse();
                    Response priorResponse = response.priorResponse();
                    long sentRequestAtMillis = response.sentRequestAtMillis();
                    long receivedResponseAtMillis = response.receivedResponseAtMillis();
                    okio.Buffer decryptedBuffer = new okio.Buffer();
                    decryptedBuffer.write(decrypted);
                    long decryptedLength = decrypted.length;
                    // The new body is always labeled application/json, whatever the original
                    // content type. Its length is the number of decrypted bytes.
                    ResponseBody decryptedBody = ResponseBody.create(decryptedBuffer, mediaType, decryptedLength);
                    // These checks match what Response.Builder requires. If one fails, it lands in
                    // the catch below and the original response goes through.
                    if (code < 0) {
                        throw new IllegalStateException("code < 0: " + code);
                    }
                    if (request == null) {
                        throw new IllegalStateException("request == null");
                    }
                    if (protocol == null) {
                        throw new IllegalStateException("protocol == null");
                    }
                    if (message == null) {
                        throw new IllegalStateException("message == null");
                    }
                    Headers decryptedHeaders = headers.build();
                    return new Response.Builder().request(request).protocol(protocol).message(message).code(code).handshake(handshake).headers(decryptedHeaders).body(decryptedBody)
                            .networkResponse(networkResponse).cacheResponse(cacheResponse).priorResponse(priorResponse).sentRequestAtMillis(sentRequestAtMillis).receivedResponseAtMillis(receivedResponseAtMillis).build();
                } catch (Throwable e) {
                    // Any failure in decoding, decryption or rebuilding is only logged. Execution
                    // then falls through to return the unconsumed original response.
                    Timber.tag("DecryptInterceptor").e(e);
                }
            }
            return response;
        } catch (Throwable throwable) {
            // IOExceptions from chain.proceed and the early-EOF case reach the caller unchanged,
            // even though intercept declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown as it is. The RuntimeException return
        // type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
