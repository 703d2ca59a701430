// Stands in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK: a plain ad
// service that needs no network, so initialising only notes it in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i("MobileAds", "Ad service ready for " + context.getPackageName());
    }
}
