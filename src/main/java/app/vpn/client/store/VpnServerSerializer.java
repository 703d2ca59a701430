package app.vpn.client.store;

import com.prirobex.selrilix.data.VpnServer;

import g.d.i.p0;

import i.l.b.i_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serializer for VpnServer protocol buffer messages.
 */
public final class VpnServerSerializer implements i_2 {
    /**
     * Shared default VpnServer instance that b() returns.
     */
    public static final VpnServer defaultInstance = VpnServer.getDefaultInstance();

    public static final VpnServerSerializer INSTANCE = new VpnServerSerializer();

    /**
     * Reads one VpnServer message from the rest of the stream.
     */
    @Override
    public Object c(InputStream input) throws p0 {
        return VpnServer.parseFrom(input);
    }

    /**
     * Casts t to VpnServer, so any other type throws ClassCastException.
     */
    @Override
    public void a(Object t, OutputStream output) throws IOException {
        ((VpnServer) t).writeTo(output);
    }

    @Override
    public Object b() { return defaultInstance; }
}
