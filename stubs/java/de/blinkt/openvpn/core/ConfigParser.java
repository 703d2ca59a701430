// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ConfigParser: parseConfig reads a profile
// text, convertProfile turns its remote address, port and protocol into a profile.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * parseConfig keeps each non-comment line as whitespace-split words; convertProfile reads the last
 * proto, port and remote into a VpnProfile, the remote's own port and protocol winning, and throws
 * IOException when remote is missing or a protocol unknown.
 */
public class ConfigParser {
    private final List<String[]> directives = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#") || text.startsWith(";")) {
                continue;
            }
            directives.add(text.split("\\s+"));
        }
    }

    public VpnProfile convertProfile() throws IOException {
        VpnProfile profile = new VpnProfile();
        String[] proto = last("proto");
        if (proto != null) {
            profile.useUdp = protocolIsUdp(proto[1]);
        }
        String[] port = last("port");
        if (port != null) {
            profile.serverPort = Integer.parseInt(port[1]);
        }
        String[] remote = last("remote");
        if (remote == null) {
            throw new IOException("the profile names no remote");
        }
        profile.serverName = remote[1];
        if (remote.length > 2) {
            profile.serverPort = Integer.parseInt(remote[2]);
        }
        if (remote.length > 3) {
            profile.useUdp = protocolIsUdp(remote[3]);
        }
        return profile;
    }

    // The last occurrence wins; a directive without its argument is an error.
    private String[] last(String name) throws IOException {
        String[] found = null;
        for (String[] directive : directives) {
            if (directive[0].equals(name)) {
                found = directive;
            }
        }
        if (found != null && found.length < 2) {
            throw new IOException("missing argument for " + Arrays.toString(found));
        }
        return found;
    }

    private static boolean protocolIsUdp(String proto) throws IOException {
        switch (proto) {
            case "udp":
            case "udp4":
            case "udp6":
                return true;
            case "tcp":
            case "tcp-client":
            case "tcp4":
            case "tcp6":
                return false;
            default:
                throw new IOException("unsupported protocol " + proto);
        }
    }
}
