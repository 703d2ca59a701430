// Stands in for com.google.android.gms.ads.OnUserEarnedRewardListener of the Google Mobile Ads SDK:
// called when the user has watched a rewarded ad to its end (here: closed its screen).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
