// Stand-in for strongSwan's StrongSwanApplication (org.strongswan.android.logic): keeps the
// application context that the IKEv2 engine runs in.
package org.strongswan.android.logic;

import android.content.Context;

public final class StrongSwanApplication {
    private static Context context;

    private StrongSwanApplication() {
    }

    public static void init(Context context) {
        StrongSwanApplication.context = context.getApplicationContext();
    }
}
