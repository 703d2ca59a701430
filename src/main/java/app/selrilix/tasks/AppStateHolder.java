package app.selrilix.tasks;

import com.prirobex.selrilix.backend.Config;

import app.analytics.AppSettings;
import m.a.k2.s_2;
import m.a.k2.z;

public final class AppStateHolder {

    public static final AppStateHolder instance = new AppStateHolder();

    public static final s_2<Config> configFlow;
    public static final s_2<AppSettings> serverFlow;

    static {
        // Both flows start from null, so readers must allow a null value.
        configFlow = z.a(null);
        serverFlow = z.a(null);
    }

}
