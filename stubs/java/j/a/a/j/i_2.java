// Stand-in for ics-openvpn's de.blinkt.openvpn.core.IOpenVPNServiceInternal, under the names its
// callers use (j.a.a.j.i_2): T = stopVPN; its Stub is a, whose i0 = asInterface. The service runs
// in the app's own process, so asInterface hands back the service's own binder object.
package j.a.a.j;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface i_2 extends IInterface {
    void T(boolean replaceConnection) throws RemoteException;

    abstract class a extends Binder implements i_2 {
        private static final String DESCRIPTOR = "de.blinkt.openvpn.core.IOpenVPNServiceInternal";

        public a() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static i_2 i0(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof i_2) {
                return (i_2) local;
            }
            throw new IllegalArgumentException("not the OpenVPN service's own binder");
        }
    }
}
