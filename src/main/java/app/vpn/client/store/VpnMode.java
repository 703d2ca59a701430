package app.vpn.client.store;

/**
 * Enum representing the VPN mode configuration.
 */
public enum VpnMode {
    /**
     * Declaration order sets ordinal() values, so add new modes at the end.
     */
    AUTO,
    OPENVPN_UDP,
    OPENVPN_TCP,
    IKEV2
}
