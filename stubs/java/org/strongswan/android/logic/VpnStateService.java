// Stand-in for strongSwan's VpnStateService (org.strongswan.android.logic): a bound service that
// holds the IKEv2 tunnel's state. connect moves it through CONNECTING to CONNECTED and disconnect
// through DISCONNECTING back to DISABLED; each change is posted to the main looper and told to
// every registered listener.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStateService extends Service {
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private final List<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile State state = State.DISABLED;

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public State getState() {
        return state;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    // The profile is looked up by the "_uuid" entry; a "password" entry replaces its password.
    public void connect(Bundle profileInfo, boolean fromScratch) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this).open();
        VpnProfile profile = dataSource.getVpnProfile(UUID.fromString(profileInfo.getString("_uuid")));
        dataSource.close();
        if (profile == null) {
            return;
        }
        if (profileInfo.containsKey("password")) {
            profile.setPassword(profileInfo.getString("password"));
        }
        connect(profile, fromScratch);
    }

    public void connect(VpnProfile profile, boolean fromScratch) {
        handler.removeCallbacksAndMessages(null);
        change(State.CONNECTING);
        change(State.CONNECTED);
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        if (state == State.DISABLED) {
            return;
        }
        change(State.DISCONNECTING);
        change(State.DISABLED);
    }

    // Each change runs on the main looper in the order posted, so listeners see every state.
    private void change(State newState) {
        handler.post(() -> {
            state = newState;
            for (VpnStateListener listener : listeners) {
                listener.stateChanged();
            }
        });
    }
}
