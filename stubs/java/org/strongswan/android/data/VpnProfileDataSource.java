// Stand-in for strongSwan's VpnProfileDataSource (org.strongswan.android.data): keeps the inserted
// profiles, by UUID, in this process's memory while it runs.
package org.strongswan.android.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Profiles live in one static map shared by all instances; insert and lookup throw unless open()
 * was called.
 */
public class VpnProfileDataSource {
    private static final Map<UUID, VpnProfile> profiles = new HashMap<>();

    private boolean open;

    public VpnProfileDataSource(Context context) {
    }

    public VpnProfileDataSource open() {
        open = true;
        return this;
    }

    public void close() {
        open = false;
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        checkOpen();
        synchronized (profiles) {
            profiles.put(profile.getUUID(), profile);
        }
        return profile;
    }

    public VpnProfile getVpnProfile(UUID uuid) {
        checkOpen();
        synchronized (profiles) {
            return profiles.get(uuid);
        }
    }

    private void checkOpen() {
        if (!open) {
            throw new IllegalStateException("the profile data source is not open");
        }
    }
}
