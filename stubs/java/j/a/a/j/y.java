// Stand-in for ics-openvpn's de.blinkt.openvpn.core.VpnStatus, under the names its callers use
// (j.a.a.j.y): a = ByteCountListener (i0 = updateByteCount), d = StateListener (V0 = updateState,
// Y0 = setConnectedVPN); static a / t add / remove a byte-count listener, b / u a state listener.
// The service reports its states here, and byte counts given to updateByteCount reach every
// byte-count listener with the change since the previous count.
package j.a.a.j;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class y {
    public interface a {
        void i0(long in, long out, long diffIn, long diffOut);
    }

    public interface d {
        void V0(String state, String logMessage, int localizedResId, e level, Intent intent);

        void Y0(String uuid);
    }

    private static final List<a> byteCountListeners = new CopyOnWriteArrayList<>();
    private static final List<d> stateListeners = new CopyOnWriteArrayList<>();

    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static e lastLevel = e.LEVEL_NOTCONNECTED;
    private static long lastIn;
    private static long lastOut;

    public static void a(a listener) {
        byteCountListeners.add(listener);
    }

    public static void t(a listener) {
        byteCountListeners.remove(listener);
    }

    // A new state listener hears the current state at once.
    public static synchronized void b(d listener) {
        stateListeners.add(listener);
        listener.V0(lastState, lastMessage, lastResId, lastLevel, null);
    }

    public static void u(d listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void updateStateString(String state, String message, int resId, e level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        for (d listener : stateListeners) {
            listener.V0(state, message, resId, level, null);
        }
    }

    public static void setConnectedVPN(String uuid) {
        for (d listener : stateListeners) {
            listener.Y0(uuid);
        }
    }

    // in and out are the totals received and sent so far.
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (a listener : byteCountListeners) {
            listener.i0(in, out, diffIn, diffOut);
        }
    }
}
