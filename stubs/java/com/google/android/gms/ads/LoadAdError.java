// Stands in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK: why a load
// failed.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
