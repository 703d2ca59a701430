// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ConnectionStatus, under the name its callers
// use (j.a.a.j.e). Callers read the ordinals, so the order is fixed.
package j.a.a.j;

public enum e {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_AUTH_FAILED,
    LEVEL_WAITING_FOR_USER_INPUT,
    UNKNOWN_LEVEL
}
