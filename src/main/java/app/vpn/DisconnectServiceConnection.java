/*
 * Service binding callback that stops the current strongSwan VPN connection. Once bound, it calls
 * disconnect on VpnStateService, logs any error, resumes the waiting continuation with Unit and
 * unbinds.
 */
package app.vpn;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.strongswan.android.logic.VpnStateService;

import app.selrilix.tasks.VpnServerUtilKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class DisconnectServiceConnection implements ServiceConnection {
    public final Continuation continuation;

    public DisconnectServiceConnection(Continuation continuation) {
        this.continuation = continuation;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(service, "service");
        // Failures in disconnect are only logged, so the caller is still resumed and the service
        // still unbound.
        try {
            ((VpnStateService.LocalBinder)service).getService().disconnect();
        }
        catch (Throwable throwable) {
            Timber.e(throwable);
        }
        // Resumes the waiting coroutine even when disconnect threw.
        this.continuation.resumeWith(Unit.INSTANCE);
        Application application = VpnServerUtilKt.application;
        Intrinsics.checkNotNull(application);
        application.unbindService(this);
    }

    /**
     * Does nothing: completion is reported in onServiceConnected.
     */
    public void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
    }
}
