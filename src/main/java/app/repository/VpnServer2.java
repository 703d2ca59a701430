/*
 * Holds one server as an immutable value: address, protocol, country, city, usage, availability
 * and an optional ping, with equality, hash and text built over all seven fields. copy$default
 * makes a new server from an existing one, choosing each field from either the passed value or the
 * existing one by a bit mask, so a caller can change some fields and keep the rest. Protocol lists
 * the three kinds a server can carry.
 */
package app.repository;

import kotlin.jvm.internal.Intrinsics;

public final class VpnServer2 {
    public final String ip;
    public final Protocol protocol;
    public final String country;
    public final String city;
    public final float usage;
    public final boolean available;
    public final Long ping;

    // A field whose mask bit is set takes the server's value; the others keep the passed value.
    public static VpnServer2 copy$default(VpnServer2 server, String ip, Protocol protocol, String country, String city, float usage, boolean available, Long ping, int mask) {
        // Bits follow field order: 1 ip, 2 protocol, 4 country, 8 city, 16 usage, 32 available, 64
        // ping; mask 63 keeps every field but the ping, which comes from the argument.
        if ((mask & 1) != 0) {
            ip = server.ip;
        }

        if ((mask & 2) != 0) {
            protocol = server.protocol;
        }

        if ((mask & 4) != 0) {
            country = server.country;
        }

        if ((mask & 8) != 0) {
            city = server.city;
        }

        if ((mask & 16) != 0) {
            usage = server.usage;
        }

        if ((mask & 32) != 0) {
            available = server.available;
        }

        if ((mask & 64) != 0) {
            ping = server.ping;
        }

        return new VpnServer2(ip, protocol, country, city, usage, available, ping);
    }

    /**
     * The text names the type VpnServer, without the 2.
     */
    public String toString() {
        return "VpnServer(ip=" + ip + ", protocol=" + protocol + ", country=" + country + ", city=" + city + ", usage=" + usage + ", available=" + available + ", ping=" + ping + ")";
    }

    /**
     * Each field is added and the sum multiplied by 31, with a null field counting as 0; usage
     * enters by its bit pattern, which agrees with the Float.compare in equals, so NaN matches NaN
     * and 0.0 differs from -0.0.
     */
    public int hashCode() {
        String text = ip;
        int result = (text != null ? text.hashCode() : 0) * 31;
        Protocol protocolValue = protocol;
        result = (result + (protocolValue != null ? protocolValue.hashCode() : 0)) * 31;
        text = country;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = city;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        result = (result + Float.floatToIntBits(usage)) * 31;
        int availableHash = available ? 1 : 0;

        Long pingValue = ping;
        return (result + availableHash) * 31 + (pingValue != null ? pingValue.hashCode() : 0);
    }

    /**
     * The same instance is equal at once; otherwise the other object must be a VpnServer2 whose
     * fields all match, with a null matching only null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VpnServer2) {
                VpnServer2 server = (VpnServer2) other;
                if (!Intrinsics.areEqual(ip, server.ip) || !Intrinsics.areEqual(protocol, server.protocol) || !Intrinsics.areEqual(country, server.country) || !Intrinsics.areEqual(city, server.city) || Float.compare(usage, server.usage) != 0 || available != server.available || !Intrinsics.areEqual(ping, server.ping)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public VpnServer2(String ip, Protocol protocol, String country, String city, float usage, boolean available, Long ping) {
        this.ip = ip;
        this.protocol = protocol;
        this.country = country;
        this.city = city;
        this.usage = usage;
        this.available = available;
        this.ping = ping;
    }

    /**
     * Enum constants hash by identity, so a server's hashCode can differ between runs while
     * equality stays the same.
     */
    public static enum Protocol {
        IKEV2,
        OPENVPN_TCP,
        OPENVPN_UDP;
    }
}
