// Stand-in for strongSwan's VpnProfile (org.strongswan.android.data): an IKEv2 profile with its
// gateway, credentials and per-app selection.
package org.strongswan.android.data;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Holds an IKEv2 profile's fields in memory: a random UUID per instance, plain getters and
 * setters, and per-app handling that starts as SELECTED_APPS_DISABLE with an empty app set.
 */
public class VpnProfile {
    public enum SelectedAppsHandling {
        SELECTED_APPS_DISABLE,
        SELECTED_APPS_EXCLUDE,
        SELECTED_APPS_ONLY
    }

    private final UUID uuid = UUID.randomUUID();
    private String name;
    private String gateway;
    private VpnType vpnType;
    private String username;
    private String password;
    private SortedSet<String> selectedApps = new TreeSet<>();
    private SelectedAppsHandling selectedAppsHandling = SelectedAppsHandling.SELECTED_APPS_DISABLE;

    public UUID getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSelectedApps(SortedSet<String> selectedApps) {
        this.selectedApps = selectedApps;
    }

    public SelectedAppsHandling getSelectedAppsHandling() {
        return selectedAppsHandling;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling selectedAppsHandling) {
        this.selectedAppsHandling = selectedAppsHandling;
    }
}
