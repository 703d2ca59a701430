// Stands in for com.google.android.gms.ads.AdLoadCallback of the Google Mobile Ads SDK: the result
// of a full-screen ad's load, called on the main thread.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
