// Stands in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK: a banner view.
// loadAd answers on the main looper: with an ad unit id and a size set it shows a placeholder "Ad"
// banner of that size (in dp) and tells the listener it loaded, then the impression once the banner
// is on screen and a click when it is tapped; without them it tells the listener the load failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(1, "The ad size and ad unit id must be set before loadAd."));
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView banner = new TextView(getContext());
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(0xFF212121);
            banner.setBackgroundColor(0xFFFFE082);
            banner.setOnClickListener(view -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            });
            removeAllViews();
            addView(banner, new LayoutParams(Math.round(adSize.getWidth() * density),
                    Math.round(adSize.getHeight() * density), Gravity.CENTER));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            // View.post runs once the banner is attached, i.e. on screen.
            banner.post(() -> {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
            });
        });
    }
}
