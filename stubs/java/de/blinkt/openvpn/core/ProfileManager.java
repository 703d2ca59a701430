// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ProfileManager: profiles holds the profiles by
// UUID. The profiles and the one to connect are kept in memory while the process runs.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.HashMap;

public class ProfileManager {
    private static ProfileManager instance;
    private static VpnProfile connectedProfile;

    public final HashMap<String, VpnProfile> profiles = new HashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    // The caller puts the profile in profiles, which is kept in memory: there is nothing further
    // to write, for the profile or for the list.
    public void saveProfile(Context context, VpnProfile profile) {
    }

    public void saveProfileList(Context context) {
    }

    public static synchronized void setConnectedVpnProfile(Context context, VpnProfile profile) {
        connectedProfile = profile;
    }

    public static synchronized void setConntectedVpnProfileDisconnected(Context context) {
        connectedProfile = null;
    }

    // The profile that starting OpenVPNService connects, or null once disconnected.
    public static synchronized VpnProfile getConnectedProfile() {
        return connectedProfile;
    }
}
