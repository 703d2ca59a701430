package app.selrilix.tasks;

import android.os.Looper;
import android.util.Log;

import l.r.b.i_2;

import timber.log.Timber;

// Keeps the looper running, logging instead of crashing on a few known errors
public final class SafeLooperRunnable implements Runnable {

    public static final SafeLooperRunnable instance = new SafeLooperRunnable();

    @Override
    public final void run() {
        // Looper.loop is restarted after every swallowed error, so the thread keeps processing
        // messages.
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                String stackTrace = Log.getStackTraceString(e);

                i_2.d(stackTrace, "Log.getStackTraceString(e)");
                // Only these three cases are passed to Timber.e. Every other throwable is rethrown
                // and ends the loop.
                if (kotlin.text.StringsKt.contains(stackTrace, "AdActivity", false) || kotlin.text.StringsKt.contains(stackTrace, "Could not read input channel file descriptors from parcel", false) || i_2.a(e.getClass().getName(), "android.os.FileUriExposedException")) {
                    Timber.e(e);
                } else {
                    throw e;
                }
            }
        }
    }

}
