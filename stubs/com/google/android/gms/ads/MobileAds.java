// Stand-in for Google Mobile Ads: no ad server is reached. Requests fill unless a test's own call
// to setFill(false) makes them fail with no fill; every answer arrives later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String TAG = "Ads";
    private static boolean fill = true;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        handler.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Stand-in only: whether ad requests fill. */
    public static void setFill(boolean fills) {
        fill = fills;
    }

    /** Logs the request for adUnitId and posts its answer: loaded when it fills, else failed. */
    public static void request(String adUnitId, final Runnable loaded, final AdLoadCallback<?> failed) {
        Log.i(TAG, "request " + adUnitId);
        final boolean fills = fill;
        handler.post(() -> {
            if (fills) {
                loaded.run();
            } else {
                failed.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    /**
     * Posts a full-screen ad's show: shown, the reward (when given), then dismissed; an ad that
     * was shown before fails to show.
     */
    public static void show(final boolean shownBefore, final FullScreenContentCallback callback, final Runnable reward) {
        handler.post(() -> {
            if (shownBefore) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown"));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
