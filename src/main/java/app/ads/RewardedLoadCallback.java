/*
 * Adapts the SDK's rewarded-ad load callback to a generic AdLoadCallback. It forwards the loaded
 * ad or the load error to the wrapped callback without changing either.
 */
package app.ads;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdLoadCallback callback;

    @Override
    public void onAdLoaded(RewardedAd ad) {
        RewardedAd rewardedAd = ad;
        callback.onAdLoaded(rewardedAd);
    }

    public RewardedLoadCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        callback.onAdFailedToLoad(error);
    }
}
