package app.repository;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.JsonReader;

import java.io.EOFException;
import java.io.Reader;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import n.a0;
import n.b0;
import n.e0;
import n.f0;
import n.i0;
import n.j0;
import n.k0;
import n.x;
import n.y;

public final class DecryptInterceptor implements a0 {

    public final byte[] key;
    @SuppressLint("GetInstance")
    public final Cipher cipher;

    public static final b0 mediaType = b0.a.a("application/json; charset=UTF-8");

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
    public i0 a(a0.a chain) {
        try {
            n.n0.h.g_2 realChain = (n.n0.h.g_2) chain;
            i0 response = realChain.b(realChain.f);

            if (response.b()) {
                j0 responseBody = response.l_3;
                o.g_2 source = responseBody.f().T();
                o.e peekBuffer = new o.e();
                source.q(Long.MAX_VALUE);
                long remaining = Math.min(Long.MAX_VALUE, source.c().g_4);
                long read;
                for (; remaining > 0L; remaining -= read) {
                    read = source.P(peekBuffer, remaining);
                    if (read == -1L) {
                        throw new EOFException();
                    }
                }
                b0 contentType = response.l_3.b();
                long size = peekBuffer.g_4;
                k0 respBody = new k0(peekBuffer, contentType, size);

                String encoded;
                try {
                    Reader charStream = respBody.f;
                    if (charStream == null) {
                        o.g_2 bodySource = respBody.h;
                        b0 bodyType = respBody.i;
                        Charset charset;
                        if (bodyType == null || (charset = bodyType.a(l.w.a.a)) == null) {
                            charset = l.w.a.a;
                        }
                        charStream = new j0.a(bodySource, charset);
                        respBody.f = charStream;
                    }
                    JsonReader reader = new JsonReader(charStream);
                    reader.setLenient(true);
                    try {
                        encoded = reader.nextString();
                    } catch (Throwable e) {
                        j.a.a.j.g_2.v(reader, e);
                        throw e;
                    }
                    j.a.a.j.g_2.v(reader, null);
                } catch (Throwable e) {
                    s.a.a.a("DecryptInterceptor").c(e);
                    encoded = respBody.j();
                }

                try {
                    byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
                    byte[] decrypted = cipher.doFinal(bytes);

                    f0 request = response.f;
                    e0 protocol = response.g_4;
                    int code = response.i;
                    String message = response.h;
                    x handshake = response.j;
                    y.a headers = response.k.l();
                    i0 networkResponse = response.m;
                    i0 cacheResponse = response.n;
                    i0 priorResponse = response.o;
                    long sentRequestAtMillis = response.p;
                    long receivedResponseAtMillis = response.q;
                    n.n0.g.c exchange = response.r;
                    o.e decryptedBuffer = new o.e();
                    decryptedBuffer.k0(decrypted);
                    long decryptedLength = decrypted.length;
                    k0 decryptedBody = new k0(decryptedBuffer, mediaType, decryptedLength);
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
                    y decryptedHeaders = headers.c();
                    return new i0(request, protocol, message, code, handshake, decryptedHeaders, decryptedBody,
                            networkResponse, cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
                } catch (Throwable e) {
                    s.a.a.a("DecryptInterceptor").c(e);
                }
            }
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
