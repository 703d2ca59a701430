// Stands in for com.google.android.gms.ads.rewarded.RewardItem of the Google Mobile Ads SDK: the
// reward a watched rewarded ad grants; the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
