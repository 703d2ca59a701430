// Stands in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK: the request a
// load is made with; the app sets nothing on it.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
