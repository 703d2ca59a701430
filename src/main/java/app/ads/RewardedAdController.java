/*
 * Loads and shows rewarded ads for the FullScreenAdController base. Loading goes through
 * RewardedLoadCallback, which passes success or failure to the caller's callback unchanged.
 * Showing sets both the content callback and the paid-event listener. clearCallbacks removes both
 * of them again.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.prirobex.selrilix.backend.Config;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdController extends FullScreenAdController {
    @Override
    public void requestAd(Context context, String id, AdRequest adRequest, AdLoadCallback callback) {
        RewardedLoadCallback rewardedAdLoadCallback = new RewardedLoadCallback(callback);

        RewardedAd.load(context, id, adRequest, rewardedAdLoadCallback);
    }

    @Override
    public void clearCallbacks(Object ad) {
        RewardedAd rewardedAd = (RewardedAd) ad;
        rewardedAd.setFullScreenContentCallback(null);
        // Both listeners are set in showAd, so both are cleared here.
        rewardedAd.setOnPaidEventListener(null);
    }

    @Override
    public void showAd(Activity activity, Object ad, final FullScreenContentCallback callback, final OnPaidEventListener onPaidEventListener) {
        RewardedAd rewardedAd = (RewardedAd) ad;
        rewardedAd.setFullScreenContentCallback(callback);
        rewardedAd.setOnPaidEventListener(onPaidEventListener);
        // The reward listener does nothing, so any reward handling must happen through the
        // callbacks set above.
        rewardedAd.show(activity, rewardItem -> { });
    }

    public RewardedAdController(Config.Ad config) {
        super(config);
    }
}
