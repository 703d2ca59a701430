/*
 * Loads a named file from the application's assets and returns it decrypted with AES in CBC mode
 * and PKCS5 padding. The key and IV are the first and second strings from Keybox.getKeys, encoded
 * as UTF-8 bytes. The application reference in VpnServerUtilKt must be set before any call. Every
 * failure, such as a missing asset, bad key length or bad padding, reaches the caller unchanged
 * and undeclared.
 */
package app.vpn;

import android.app.Application;

import com.prirobex.selrilix.util.Keybox;

import java.io.InputStream;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.selrilix.tasks.VpnServerUtilKt;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class AssetDecryptor {
    // Reads an asset and decrypts it with the AES key and IV supplied by Keybox.
    public static final byte[] readEncryptedAsset(String name) {
        try {
            Intrinsics.checkNotNullParameter(name, "name");
            Application application = VpnServerUtilKt.application;
            Intrinsics.checkNotNull(application);
            // Throws if the asset named does not exist.
            InputStream inputStream = application.getAssets().open(name);
            byte[] encrypted;
            try {
                encrypted = ByteStreamsKt.readBytes(inputStream);
            }
            catch (Throwable throwable) {
                // The stream is closed on both the failure path and the success path below, and
                // the original error is rethrown.
                CloseableKt.closeFinally(inputStream, throwable);
                throw throwable;
            }
            CloseableKt.closeFinally(inputStream, null);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            Application application2 = VpnServerUtilKt.application;
            Intrinsics.checkNotNull(application2);
            // The key string's UTF-8 bytes must be 16, 24 or 32 long for AES; any other length
            // makes init throw.
            String key = Keybox.getKeys(application2)[0];
            Intrinsics.checkNotNullExpressionValue(key, "Keybox.getKeys(application)[0]");
            Charset charset = Charsets.UTF_8;
            byte[] keyBytes = key.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(keyBytes, "(this as java.lang.String).getBytes(charset)");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Application application3 = VpnServerUtilKt.application;
            Intrinsics.checkNotNull(application3);
            String iv = Keybox.getKeys(application3)[1];
            Intrinsics.checkNotNullExpressionValue(iv, "Keybox.getKeys(application)[1]");
            // CBC needs an IV of exactly 16 bytes, so the IV string must encode to 16 UTF-8 bytes.
            byte[] ivBytes = iv.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(ivBytes, "(this as java.lang.String).getBytes(charset)");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec, new IvParameterSpec(ivBytes));
            byte[] decrypted = cipher.doFinal(encrypted);
            Intrinsics.checkNotNullExpressionValue(decrypted, "cipher.doFinal(bytes)");
            return decrypted;
        }
        catch (Throwable throwable) {
            // The original exception type is preserved, so callers see the real cause rather than
            // a wrapper.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, so the method needs no throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
