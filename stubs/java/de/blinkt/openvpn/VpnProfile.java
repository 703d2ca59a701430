// Stand-in for ics-openvpn's de.blinkt.openvpn.VpnProfile: mName is the profile's name,
// mAllowedAppsVpn the allowed (or, with mAllowedAppsVpnAreDisallowed, disallowed) app packages;
// the server address, port and protocol come from the parsed profile text.
package de.blinkt.openvpn;

import java.util.HashSet;
import java.util.UUID;

public class VpnProfile {
    private final UUID mUuid = UUID.randomUUID();
    public String mName;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed;

    public String serverName;
    public int serverPort = 1194;
    public boolean useUdp = true;

    public UUID getUUID() {
        return mUuid;
    }
}
