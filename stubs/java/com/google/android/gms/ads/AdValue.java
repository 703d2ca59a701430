// Stands in for com.google.android.gms.ads.AdValue of the Google Mobile Ads SDK: what a paid event
// reports. This ad service pays nothing, so it never makes one.
package com.google.android.gms.ads;

public final class AdValue {

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
