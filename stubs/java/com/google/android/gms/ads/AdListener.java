// Stands in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK: what a banner
// (AdView) tells about its ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
