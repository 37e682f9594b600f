// Stand-in for Google Mobile Ads: a rewarded ad, loaded through MobileAds' request and shown once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        MobileAds.request(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the activity and shows no screen; the callbacks and the reward come later on the
     * main looper.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        MobileAds.show(shown, callback, () -> listener.onUserEarnedReward(new RewardItem()));
        shown = true;
    }
}
