/*
 * Lets a DataStore persist one VpnServer protocol buffer message. readFrom parses the stream,
 * writeTo serializes into it, and getDefaultValue supplies the shared default instance when
 * nothing is stored yet. Both stream methods finish synchronously despite their Continuation
 * parameter, and IOExceptions leave unchecked through sneakyThrow.
 */
package app.vpn.client.store;

import com.prirobex.selrilix.data.VpnServer;

import androidx.datastore.core.Serializer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serializer for VpnServer protocol buffer messages.
 */
public final class VpnServerSerializer implements Serializer<VpnServer> {
    /**
     * Shared default VpnServer instance that getDefaultValue() returns.
     */
    public static final VpnServer defaultInstance = VpnServer.getDefaultInstance();

    public static final VpnServerSerializer INSTANCE = new VpnServerSerializer();

    @Override
    public Object readFrom(InputStream input, Continuation<? super VpnServer> continuation) {
        try {
            return VpnServer.parseFrom(input);
        } catch (IOException e) {
            // sneakyThrow never returns; writing throw lets the compiler treat this path as
            // ending, and the original IOException propagates unwrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes t as one VpnServer message.
     */
    @Override
    public Object writeTo(VpnServer t, OutputStream output, Continuation<? super Unit> continuation) {
        try {
            ((VpnServer) t).writeTo(output);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // The Kotlin signature returns Unit, so Java must return Unit.INSTANCE.
        return Unit.INSTANCE;
    }

    @Override
    public VpnServer getDefaultValue() { return defaultInstance; }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the given throwable itself is thrown, with T
        // inferred as RuntimeException at call sites.
        throw (T) thrown;
    }
}
