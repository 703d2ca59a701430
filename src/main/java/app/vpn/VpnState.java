/*
 * Four VPN phases: two stable states and two transitions between them.
 */
package app.vpn;

public enum VpnState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING;


}
