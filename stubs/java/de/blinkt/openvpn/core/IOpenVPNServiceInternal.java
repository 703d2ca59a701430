// Stand-in for ics-openvpn's de.blinkt.openvpn.core.IOpenVPNServiceInternal. The service runs in
// the app's own process, so Stub.asInterface hands back the service's own binder object.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stub.asInterface returns the interface attached under DESCRIPTOR, or null for null; any other
 * binder throws rather than getting a remote proxy.
 */
public interface IOpenVPNServiceInternal extends IInterface {
    void stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        private static final String DESCRIPTOR = "de.blinkt.openvpn.core.IOpenVPNServiceInternal";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenVPNServiceInternal) {
                return (IOpenVPNServiceInternal) local;
            }
            throw new IllegalArgumentException("not the OpenVPN service's own binder");
        }
    }
}
