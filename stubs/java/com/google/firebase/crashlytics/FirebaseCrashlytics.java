// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics): no
// crash reports leave the device; the collection setting is written to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseCrashlytics", "Crash report collection " + (enabled ? "enabled" : "disabled"));
    }
}
