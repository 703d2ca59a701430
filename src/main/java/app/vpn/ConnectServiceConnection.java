/*
 * Service binding callback that starts a strongSwan VPN profile. When the VpnStateService binds,
 * it asks that service to connect with a bundle holding the profile's UUID and password. It then
 * resumes the suspended caller's continuation with Unit and unbinds itself from the application.
 * The binding therefore exists only for the length of this one request.
 */
package app.vpn;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.os.BundleKt;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.VpnStateService;

import app.selrilix.tasks.VpnServerUtilKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectServiceConnection implements ServiceConnection {
    public final Continuation continuation;
    public final VpnProfile profile;

    /**
     * The continuation is resumed exactly once, from onServiceConnected.
     */
    public ConnectServiceConnection(Continuation continuation, VpnProfile vpnProfile) {
        this.continuation = continuation;
        this.profile = vpnProfile;
    }

    // Starts the profile through the bound service, resumes the waiting caller and unbinds again.
    public void onServiceConnected(ComponentName name, IBinder service) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(service, "service");
        ((VpnStateService.LocalBinder)service).getService().connect(BundleKt.bundleOf(new Pair[]{new Pair<Object, Object>("_uuid", this.profile.getUUID().toString()), new Pair<Object, Object>("password", this.profile.getPassword())}), true);
        // Resumes only after connect has been called on the service, so the waiting coroutine
        // continues after the request was issued.
        this.continuation.resumeWith(Unit.INSTANCE);
        Application application = VpnServerUtilKt.application;
        Intrinsics.checkNotNull(application);
        // Requires the application reference to be set, or checkNotNull throws before the unbind.
        application.unbindService(this);
    }

    /**
     * Does nothing: the caller has already been resumed in onServiceConnected.
     */
    public void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
    }
}
