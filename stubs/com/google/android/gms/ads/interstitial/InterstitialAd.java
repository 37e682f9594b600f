// Stand-in for Google Mobile Ads: an interstitial, loaded through MobileAds' request and shown once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        MobileAds.request(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the activity and shows no screen; only the callbacks fire, later on the main looper.
     */
    public void show(Activity activity) {
        MobileAds.show(shown, callback, null);
        shown = true;
    }
}
