package app.repository;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import n.a0;
import n.b0;
import n.f0;
import n.h0;
import n.i0;

public final class EncryptInterceptor implements a0 {

    public final byte[] key;
    @SuppressLint("GetInstance")
    public final Cipher cipher;

    public static final b0 mediaType = b0.a.a("text/plain; charset=UTF-8");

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
    public i0 a(a0.a chain) {
        try {
            n.n0.h.g_2 realChain = (n.n0.h.g_2) chain;
            f0 request = realChain.f;
            h0 requestBody = request.e_2;
            if (requestBody != null) {
                final o.e buffer = new o.e();
                requestBody.c(buffer);
                long size = buffer.g_4;
                if (size > 0L) {
                    byte[] bytes = Base64.encode(cipher.doFinal(buffer.E(size)), Base64.NO_WRAP);
                    f0.a requestBuilder = new f0.a(request);
                    String method = request.c_3;
                    h0.a companion = h0.a_4;
                    final h0 encryptedBody = h0.a.c(companion, bytes, mediaType, 0, 0, 6);
                    requestBuilder.c(method, encryptedBody);
                    request = requestBuilder.a();
                }
            }
            i0 response = realChain.b(request);
            return response;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
