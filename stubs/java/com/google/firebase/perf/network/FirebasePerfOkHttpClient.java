// Stands in for Firebase Performance's FirebasePerfOkHttpClient (not served): the enqueue that
// the Performance plugin puts in place of Call.enqueue hands the call on to OkHttp unmeasured.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
