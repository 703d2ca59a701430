/*
 * OkHttp interceptor that encrypts each non-empty request body. It uses AES in ECB mode with PKCS5
 * padding, Base64-encodes the result without line breaks, and sends it as text/plain with the same
 * HTTP method. Requests with no body or an empty body go through unchanged. RetrofitClient pairs
 * it with DecryptInterceptor using the same key.
 */
package app.repository;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class EncryptInterceptor implements Interceptor {

    public final byte[] key;
    @SuppressLint("GetInstance")
    public final Cipher cipher;

    public static final MediaType mediaType = MediaType.get("text/plain; charset=UTF-8");

    /**
     * A key that is not 16, 24 or 32 bytes makes init throw, and that error escapes the
     * constructor unchecked.
     */
    public EncryptInterceptor(final byte[] key) {
        try {
            this.key = key;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            this.cipher = cipher;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                final okio.Buffer buffer = new okio.Buffer();
                // Writes the body into memory so its bytes can be encrypted. The original
                // RequestBody is replaced by the new one below.
                requestBody.writeTo(buffer);
                long size = buffer.size();
                if (size > 0L) {
                    byte[] bytes;
                    // One Cipher serves every call, so calls on other threads wait for it.
                    synchronized (cipher) {
                        // PKCS5 padding rounds up to the next 16-byte block. For example, a
                        // 20-byte body gives 32 cipher bytes, which become 44 Base64 characters.
                        bytes = Base64.encode(cipher.doFinal(buffer.readByteArray(size)), Base64.NO_WRAP);
                    }
                    Request.Builder requestBuilder = request.newBuilder();
                    String method = request.method();
                    final RequestBody encryptedBody = RequestBody.create(bytes, mediaType);
                    // Keeps the original method and swaps in the encrypted body. Its Content-Type
                    // comes from mediaType, not from the original body.
                    requestBuilder.method(method, encryptedBody);
                    request = requestBuilder.build();
                }
            }
            Response response = chain.proceed(request);
            return response;
        } catch (Throwable throwable) {
            // IOExceptions from writing the body or from proceeding go to the caller without being
            // declared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
