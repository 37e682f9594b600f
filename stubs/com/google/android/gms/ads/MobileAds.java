// Stand-in for Google Mobile Ads: no ad server is reached. Requests fill unless a test's own call
// to setFill(false) makes them fail with no fill, and full-screen ads are watched to their end
// unless a test's own call to setShow says otherwise; every answer arrives later on the main looper.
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
    private static boolean showable = true;
    private static boolean watchedToEnd = true;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        handler.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Stand-in only: whether ad requests fill. */
    public static void setFill(boolean fills) {
        fill = fills;
    }

    /** Stand-in only: whether full-screen ads can show, and whether the user watches them to the end. */
    public static void setShow(boolean canShow, boolean watched) {
        showable = canShow;
        watchedToEnd = watched;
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
     * Posts a full-screen ad's show: shown, the reward (when given and watched to the end), then
     * dismissed; an ad that was shown before, or that cannot show, fails to show.
     */
    public static void show(final boolean shownBefore, final FullScreenContentCallback callback, final Runnable reward) {
        final boolean shows = showable && !shownBefore;
        final boolean watched = watchedToEnd;
        handler.post(() -> {
            if (!shows) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, shownBefore ? "The ad has already been shown" : "The ad cannot show"));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null && watched) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
