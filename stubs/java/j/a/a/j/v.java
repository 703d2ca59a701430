// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ProfileManager, under the names its callers
// use (j.a.a.j.v): e = getInstance, a = the profiles by UUID, j = saveProfile, l = saveProfileList,
// m = setConnectedVpnProfile, n = setConntectedVpnProfileDisconnected. The profiles and the one
// to connect are kept in memory while the process runs.
package j.a.a.j;

import android.content.Context;

import j.a.a.h_2;

import java.util.HashMap;

public class v {
    private static v instance;
    private static h_2 connectedProfile;

    public final HashMap<String, h_2> a = new HashMap<>();

    public static synchronized v e(Context context) {
        if (instance == null) {
            instance = new v();
        }
        return instance;
    }

    public synchronized void j(Context context, h_2 profile) {
        a.put(profile.m0.toString(), profile);
    }

    // The list is the map a itself, kept in memory: there is nothing further to write.
    public void l(Context context) {
    }

    public static synchronized void m(Context context, h_2 profile) {
        connectedProfile = profile;
    }

    public static synchronized void n(Context context) {
        connectedProfile = null;
    }

    // The profile that starting OpenVPNService connects, or null after n.
    public static synchronized h_2 getConnectedProfile() {
        return connectedProfile;
    }
}
