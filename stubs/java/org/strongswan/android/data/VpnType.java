// Stand-in for strongSwan's VpnType (org.strongswan.android.data): the kind of IKEv2 profile.
package org.strongswan.android.data;

public enum VpnType {
    IKEV2_EAP
}
