// Stands in for com.google.android.gms.ads.FullScreenContentCallback of the Google Mobile Ads SDK:
// what happens to a full-screen ad's screen (AdActivity).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
