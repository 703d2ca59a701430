// Stand-in for ics-openvpn's de.blinkt.openvpn.core.OpenVPNService (a plain Service here): starting
// it connects the profile that ProfileManager holds to connect, its states reaching the state
// listeners through VpnStatus up to connected; bound with the START_SERVICE action it gives the
// internal service (IOpenVPNServiceInternal) whose stopVPN ends in not-connected.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

import java.util.Locale;

public class OpenVPNService extends Service {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final IBinder binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public void stopVPN(boolean replaceConnection) {
            OpenVPNService.this.stopVPN();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = ProfileManager.getConnectedProfile();
        if (profile == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        handler.removeCallbacksAndMessages(null);
        String server = (profile.useUdp ? "udp" : "tcp") + "://" + profile.serverName + ":" + profile.serverPort;
        // Each step runs on the main looper in the order posted, so listeners see every state.
        post("VPN_GENERATE_CONFIG", profile.mName, ConnectionStatus.LEVEL_START);
        post("WAIT", server, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        post("AUTH", server, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        handler.post(() -> VpnStatus.setConnectedVPN(profile.getUUID().toString()));
        post("CONNECTED", server, ConnectionStatus.LEVEL_CONNECTED);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void stopVPN() {
        handler.removeCallbacksAndMessages(null);
        post("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
        handler.post(this::stopSelf);
    }

    private void post(String state, String message, ConnectionStatus level) {
        handler.post(() -> VpnStatus.updateStateString(state, message, 0, level));
    }

    // Bytes in units of 1024 (B, KB, MB, ...); a speed is in bits per second, in units of 1000.
    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        Locale locale = res.getConfiguration().getLocales().get(0);
        long value = speed ? bytes * 8 : bytes;
        int unit = speed ? 1000 : 1024;
        String suffix = speed ? "bit/s" : "B";
        if (value < unit) {
            return value + " " + suffix;
        }
        double scaled = value;
        int exp = 0;
        while (scaled >= unit && exp < 6) {
            scaled /= unit;
            exp++;
        }
        return String.format(locale, "%.1f %c%s", scaled, "KMGTPE".charAt(exp - 1), suffix);
    }
}
