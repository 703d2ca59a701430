/*
 * Holds two process-wide state flows, one for the backend Config and one for AppSettings; both
 * start as null until some caller sets a value.
 */
package app.selrilix.tasks;

import com.prirobex.selrilix.backend.Config;

import app.analytics.AppSettings;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AppStateHolder {

    public static final AppStateHolder instance = new AppStateHolder();

    public static final MutableStateFlow<Config> configFlow;
    public static final MutableStateFlow<AppSettings> serverFlow;

    static {
        configFlow = StateFlowKt.MutableStateFlow(null);
        serverFlow = StateFlowKt.MutableStateFlow(null);
    }

}
