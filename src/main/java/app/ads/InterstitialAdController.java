/*
 * Loads, checks and shows interstitial ads from the Google Mobile Ads SDK for the shared
 * FullScreenAdController base. When a load succeeds, requestAd stores the load time, hands the ad
 * to the caller's callback, and starts a background coroutine (reloadOnExpired) in place of any
 * earlier one. isAdValid accepts a non-null ad only within four hours of the most recent
 * successful load. showAd attaches the caller's content callback before showing, and
 * clearCallbacks removes it again.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.prirobex.selrilix.backend.Config;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class InterstitialAdController extends FullScreenAdController {

    /**
     * Time in milliseconds of the latest successful load. It is shared by every ad this controller
     * loads, so a newer load also renews the age of an older ad object.
     */
    public long loadTime;
    public Job reloadJob;

    @Override
    public boolean isAdValid(Object ad) {
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, four hours, which fits in an int. An ad loaded at
        // time T is valid until T + 14,400,000.
        return interstitialAd != null && System.currentTimeMillis() - loadTime < 4 * 60 * 60 * 1000;
    }

    @Override
    public void requestAd(Context context, String id, AdRequest adRequest, final AdLoadCallback callback) {
        InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                InterstitialAd interstitialAd = ad;
                loadTime = System.currentTimeMillis();
                callback.onAdLoaded(interstitialAd);

                // Cancelling the previous job stops the expiry coroutine of the last load from
                // running alongside the new one.
                if (reloadJob != null) reloadJob.cancel(null);
                // GlobalScope means the coroutine is not bound to any screen's lifecycle. Holding
                // the job in reloadJob is the only way the next load can cancel it.
                reloadJob = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ReloadOnExpiredCoroutineKt.reloadOnExpired(InterstitialAdController.this, continuation));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        };

        InterstitialAd.load(context, id, adRequest, interstitialAdLoadCallback);
    }

    @Override
    public void clearCallbacks(Object ad) {
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        interstitialAd.setFullScreenContentCallback(null);
    }

    @Override
    public void showAd(Activity activity, Object ad, FullScreenContentCallback callback, OnPaidEventListener onPaidEventListener) {
        InterstitialAd interstitialAd = (InterstitialAd) ad;
        // The callback must be set before show so that the caller gets dismissal and failure
        // events for this showing.
        interstitialAd.setFullScreenContentCallback(callback);
        interstitialAd.show(activity);
    }

    public InterstitialAdController(Config.Ad config) {
        super(config);
    }
}
