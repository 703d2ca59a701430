// Stands in for com.google.android.gms.ads.AdActivity of the Google Mobile Ads SDK: the screen a
// full-screen ad shows in. It shows a solid view with the word "Ad" and a close control; showing it
// calls onAdShowedFullScreenContent, and finishing it (close control or back) grants the reward, if
// the ad has one, and calls onAdDismissedFullScreenContent.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

public class AdActivity extends Activity {

    // The ad that the next AdActivity shows, handed over by open().
    private static FullScreenContentCallback nextCallback;
    private static OnUserEarnedRewardListener nextRewardListener;

    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener rewardListener;
    private boolean dismissed;

    // Opens the ad screen over the given activity (InterstitialAd.show, RewardedAd.show).
    public static void open(Activity activity, FullScreenContentCallback callback,
            OnUserEarnedRewardListener rewardListener) {
        nextCallback = callback;
        nextRewardListener = rewardListener;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = nextCallback;
        rewardListener = nextRewardListener;
        nextCallback = null;
        nextRewardListener = null;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF1565C0);
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(48);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(view -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    // Back closes the ad as the close control does (Activity's own back may end a task's root
    // screen without finish()).
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem());
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
