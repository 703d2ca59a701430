// Stands in for com.google.android.gms.ads.OnPaidEventListener of the Google Mobile Ads SDK. This
// ad service pays nothing, so the listener is kept but never called.
package com.google.android.gms.ads;

public interface OnPaidEventListener {

    void onPaidEvent(AdValue adValue);
}
