// Stand-in for ics-openvpn's de.blinkt.openvpn.VpnProfile, under the name its callers use
// (j.a.a.h_2): g_4 is the profile's name, Z the allowed (or, with a0, disallowed) app packages,
// m0 its UUID; the server address, port and protocol come from the parsed profile text.
package j.a.a;

import java.util.HashSet;
import java.util.UUID;

public class h_2 {
    public final UUID m0 = UUID.randomUUID();
    public String g_4;
    public HashSet<String> Z = new HashSet<>();
    public boolean a0;

    public String serverName;
    public int serverPort = 1194;
    public boolean useUdp = true;
}
