/*
 * Loads and shows Google Mobile Ads banner, interstitial and rewarded ads inside a Cocos2d-x
 * activity, and reports rewarded-ad events back to the game's JavaScript. One lazily created
 * instance holds the activity and all ad objects, and every static entry point reaches it through
 * getInstance. init must run first: the static methods cast the stored context to AppActivity, and
 * the MobileAds initialization callback starts the first banner, interstitial and rewarded loads.
 * When a load fails, each ad type walks a fixed chain of unit ids, bounded by per-id counters.
 * View work is posted to the UI thread and JavaScript calls go to the GL thread.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdManage {

    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String AD_INTERSTITIAL_ID = "YOUR_AD_INTERSTITIAL_ID";
    private static final String AD_VIDEO_ID = "YOUR_AD_VIDEO_ID";
    private static final String AD_BANNER_UNIT_ID = "YOUR_AD_BANNER_UNIT_ID";
    private static final String AD_BANNER_UNIT_ID0 = "YOUR_AD_BANNER_UNIT_ID0";
    private static final String AD_BANNER_UNIT_ID1 = "YOUR_AD_BANNER_UNIT_ID1";

    /**
     * Static copy of the context passed to init, cleared again in onDestroy.
     */
    private static Context m_pkActivity;
    static private AdManage mInstance = null;

    /**
     * Cleared just before each rewarded show and set when the reward is earned; the dismiss
     * callback reads it to decide whether it still has to send "0".
     */
    static private boolean isVideoRewarded = false;
    /**
     * Set when a rewarded ad loads and cleared only when a whole fallback chain fails;
     * getNextRewardAd starts a new load only while this is false.
     */
    static private boolean isVideoLoaded = false;
    static private boolean isInterstitialAdLoaded = false;
    static private boolean isInterstitialAdClose = false;
    static private boolean isVideoClose = false;
    private static boolean isVideoHighLoaded = false;


    /**
     * Creates the instance on the first call and returns the same one afterwards, so its fields
     * are the state shared by all static entry points.
     */
    static public AdManage getInstance() {
        if(mInstance == null) {
            mInstance = new AdManage();
        }
        return mInstance;
    }

    private Context mainActive = null;
    private AdView mAdView = null;

    private LinearLayout bannerLayout = null;

    private RewardedAd mRewardedAd = null;

    private static final String High_AD_VIDEO_ID = "YOUR_HIGH_AD_VIDEO_ID";
    private static final String Low_AD_VIDEO_ID = "YOUR_LOW_AD_VIDEO_ID";

    private static final String High_AD_INTERSTITIAL_ID = "YOUR_HIGH_AD_INTERSTITIAL_ID";
    private static final String Low_AD_INTERSTITIAL_ID = "YOUR_LOW_AD_INTERSTITIAL_ID";

    /**
     * createRewardAd skips any request while this is set, so both load callbacks must clear it or
     * rewarded loading stops for good.
     */
    private boolean isRewardLoading = false; // 是否正在load激励视频

    private boolean isInited = false; // 广告是否初始化成功

    /**
     * Only switchBannerPos writes this, clearing it when it requests the third fallback banner id.
     */
    private boolean isHighBanner = true; // 是否是high收入id，默认用high，high失败用low

    private boolean isLoadBannerSuccessful = false;

    // 激励视频，插屏广告播放变量
    private boolean isShowRewardVideo = false;
    private boolean isShowInterstitialVideo = false;

    // 计数器
    private int requestBannerCount1 = 0;
    private int requestBannerCount2 = 0;
    private int requestBannerCount3 = 0;

    private int requestRewardCount1 = 0;
    private int requestRewardCount2 = 0;
    private int requestRewardCount3 = 0;

    private int requestInterCount1 = 0;
    private int requestInterCount2 = 0;
    private int requestInterCount3 = 0;

    /**
     * With a value of 1, each fallback id in the banner and interstitial chains, and the last two
     * rewarded ids, is retried once.
     */
    private int maxRequestCount = 1;


    /**
     * Number of extra requests for the high rewarded id before the chain moves on to the next id.
     */
    private int maxRequestRewardVideoCount = 5;


    /**
     * Stores the context both as the instance field used by the ad code and as the static copy; it
     * has to be an AppActivity because later calls cast it.
     */
    public void init(Context context) {
        // google广告初始化
        mainActive = context;
        m_pkActivity = context;

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Set before the loads start, so the show methods, which return early while this
                // is false, accept calls from now on.
                isInited = true;
                loadBannerAd(AD_BANNER_UNIT_ID, true);
                loadInterstitialVideoAd(High_AD_INTERSTITIAL_ID);
                createRewardAd(High_AD_VIDEO_ID);
            }
        });
    }

    /**
     * Replaces the single banner view with a new one for the given unit id; isFirst also attaches
     * the holder layout to the activity window.
     */
    private void loadBannerAd(final String pos, final boolean isFirst){
        if (mainActive == null){
            return;
        }
        // A banner whose request is still in flight is left alone, so a second call cannot destroy
        // it mid-request.
        if (mAdView != null && mAdView.isLoading()) {
            return;
        }

        ((AppActivity)getInstance().mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout is created once and emptied on later calls, so the window only ever
                // holds this one holder.
                if (bannerLayout == null){
                    bannerLayout = new LinearLayout(mainActive);
                    bannerLayout.setOrientation(LinearLayout.VERTICAL);
                }
                else {
                    bannerLayout.removeAllViews();
                }
                // The old AdView is destroyed before the new one replaces it, so only one banner
                // request is alive at a time.
                if (mAdView != null){
                    mAdView.destroy();
                    mAdView = null;
                }
                mAdView = new AdView(mainActive);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(pos);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerLayout.addView(mAdView);
                mAdView.loadAd(adRequest);
                mAdView.setBackgroundColor(Color.BLACK);
                // A failure hands over to switchBannerPos for the next id; a success makes the
                // layout visible.
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        isLoadBannerSuccessful = false;
                        switchBannerPos();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        isLoadBannerSuccessful = true;
                        showBannerAd();
                    }
                });
                // Only the call made from init passes true, so the layout is added to the content
                // view once, pinned to the bottom and hidden until a banner loads.
                if (isFirst){
                    AppActivity app = (AppActivity)mainActive;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM;
                    app.addContentView(bannerLayout, lp);
                    if (bannerLayout != null){
                        bannerLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Picks the next banner id after a failure. Trace: the initial AD_BANNER_UNIT_ID request
     * fails, so the same id is retried (count1 goes from 0 to 1), then AD_BANNER_UNIT_ID1, then
     * AD_BANNER_UNIT_ID0; after that nothing more is requested. The counters are never reset, so
     * an instance makes at most four banner requests.
     */
    private void switchBannerPos(){
        if (requestBannerCount1 < maxRequestCount) {
            requestBannerCount1++;
            loadBannerAd(AD_BANNER_UNIT_ID, false);
        } else if (requestBannerCount2 < maxRequestCount){
            requestBannerCount2++;
            loadBannerAd(AD_BANNER_UNIT_ID1, false);
        } else if (requestBannerCount3 < maxRequestCount) {
            requestBannerCount3++;
            loadBannerAd(AD_BANNER_UNIT_ID0, false);
            isHighBanner = false;
        }
    }

    /**
     * Works only after init, because it casts mainActive; visibility is changed on the UI thread.
     */
    public static void showBannerAd(){
        ((AppActivity)getInstance().mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getInstance().bannerLayout != null) {
                    getInstance().bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the holder layout but keeps the banner view and its loaded ad.
     */
    public static void hideBannerAd(){
        ((AppActivity)getInstance().mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getInstance().bannerLayout != null) {
                    getInstance().bannerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Starts a rewarded load unless an ad is already held or a load is running, so repeated calls
     * cannot stack requests.
     */
    private void createRewardAd(final String pos){
        AppActivity activity = (AppActivity)getInstance().mainActive;
        if (mRewardedAd == null && !isRewardLoading) {
            isRewardLoading = true;
            RewardedAd.load(activity, pos, new AdRequest.Builder().build(), new RewardedAdLoadCallback(){
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    mRewardedAd = null;
                    // 先清除加载标记，否则下面的重试会被跳过
                    isRewardLoading = false;

                    // Fallback trace: 1 initial request, 5 more high-id requests, 1 request for
                    // AD_VIDEO_ID and 1 for the low id make 8 failures before the game is told.
                    // Success does not reset these counters; only getNextRewardAd does.
                    if (requestRewardCount1 < maxRequestRewardVideoCount) {
                        requestRewardCount1++;
                        createRewardAd(High_AD_VIDEO_ID);
                    } else if (requestRewardCount2 < maxRequestCount){
                        requestRewardCount2++;
                        createRewardAd(AD_VIDEO_ID);
                    } else if (requestRewardCount3 < maxRequestCount) {
                        requestRewardCount3++;
                        createRewardAd(Low_AD_VIDEO_ID);
                    } else {
                        // 所有id都失败，平台无广告库存
                        sendMsgToUiFailed();
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    // The loaded ad is kept for showRewardedVideo, and the game is told through
                    // onAdLoaded.
                    isVideoLoaded = true;
                    mRewardedAd = rewardedAd;
                    isRewardLoading = false;
                    sendMsgToUiSuccess();
                }
            });
        }
    }

    /**
     * Runs on the GL thread because the JavaScript bridge is driven from the Cocos thread.
     */
    private void sendMsgToUiSuccess(){
        isVideoLoaded = true;
        ((AppActivity)getInstance().mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window[\"Global\"].adCallback.onAdLoaded();");
            }
        });
    }

    /**
     * Clears isVideoLoaded, which lets getNextRewardAd start a fresh load chain later.
     */
    private void sendMsgToUiFailed(){
        isVideoLoaded = false;
        ((AppActivity)getInstance().mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window[\"Global\"].adCallback.onAdFailedLoad();");
            }
        });
    }

    /**
     * If no ad is held, this only starts a load and returns without a reward callback; the game
     * learns of the new ad through onAdLoaded.
     */
    public static void showRewardedVideo() {
        // 播放激励视频广告
        if (getInstance().mRewardedAd == null) {
            // 用户点击播放时，广告判断为空，再load一条广告
            if (!getInstance().isRewardLoading) {
                getInstance().createRewardAd(High_AD_VIDEO_ID);
            }
            return;
        }
        AppActivity mActivity = (AppActivity)getInstance().mainActive;
        if (mActivity == null){
            return;
        }
        if(!getInstance().isInited){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because a callback may have cleared the field
                // after the check above.
                if (getInstance().mRewardedAd != null){
                    getInstance().mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Dropping the used ad first lets the reload pass the null check in
                            // createRewardAd.
                            getInstance().mRewardedAd = null;
                            getInstance().createRewardAd(High_AD_VIDEO_ID);
                            // Closed before the reward was earned: "0" tells the game no reward was given.
                            if (!isVideoRewarded) {
                                rewardVideoClose("0");
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            getInstance().mRewardedAd = null;
                            getInstance().createRewardAd(High_AD_VIDEO_ID);
                            // A failed show always reports "0", because no reward can have been
                            // earned.
                            rewardVideoClose("0");
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();

                        }
                    });
                    // Reset before each show so that a reward from an earlier show cannot keep the
                    // dismiss callback from sending "0".
                    isVideoRewarded = false;
                    getInstance().mRewardedAd.show(mActivity, new OnUserEarnedRewardListener(){
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // "1" is sent here, before dismissal, and isVideoRewarded stops the
                            // dismiss callback from sending "0" afterwards; clearing the ad lets
                            // the reload there go ahead.
                            getInstance().mRewardedAd = null;
                            isVideoRewarded = true;
                            rewardVideoClose("1");
                        }
                    });
                }
                else {
                    // Nothing is shown here and the game receives no callback.
                    getInstance().mRewardedAd = null;
                }
            }
        });
    }

    /**
     * Wraps result in double quotes inside the JavaScript call; the callers in this class pass
     * only "0" or "1".
     */
    public static void rewardVideoClose(final String result){
        ((AppActivity)getInstance().mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window[\"Global\"].adClose.rewardCallBack(\"" + result + "\");");
            }
        });
    }

    /**
     * Resets the rewarded counters so the full fallback chain is available again. isVideoLoaded
     * stays true after a successful load until a whole chain fails, so this starts a load only
     * after such a failure.
     */
    public static void getNextRewardAd(){
        // 视频广告观看之后加载下一条视频广告，不能播放就马上传值
        if (!isVideoLoaded){
            getInstance().requestRewardCount1 = 0;
            getInstance().requestRewardCount2 = 0;
            getInstance().requestRewardCount3 = 0;
            if (getInstance().mainActive == null){
                return;
            }
            if(!getInstance().isInited){
                return;
            }
            getInstance().createRewardAd(High_AD_VIDEO_ID);
        }

    }

    /**
     * True only while a loaded rewarded ad is held; the reward and dismiss callbacks clear it.
     */
    public static boolean isRewardShow(){
        // 激励视频是否是否加载成功
        return getInstance().mRewardedAd != null;
    }

    /**
     * The loaded interstitial, cleared after each dismissal or failed show.
     */
    private InterstitialAd mInterstitialAd;
    private boolean isInterLoading = false;


    /**
     * Same guard as the rewarded load: no request while an ad is held or a load is running.
     */
    public void loadInterstitialVideoAd(String posId){
        if (mInterstitialAd == null && !isInterLoading) {
            isInterLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(mainActive, posId, adRequest, new InterstitialAdLoadCallback(){
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    mInterstitialAd = null;
                    isInterLoading = false;
                    // Trace: the high id fails, is retried once, then AD_INTERSTITIAL_ID and the
                    // low id are tried once each; after a fourth failure loading stops and the
                    // game is not told.
                    if (requestInterCount1 < maxRequestCount) {
                        requestInterCount1++;
                        loadInterstitialVideoAd(High_AD_INTERSTITIAL_ID);
                    } else if (requestInterCount2 < maxRequestCount){
                        requestInterCount2++;
                        loadInterstitialVideoAd(AD_INTERSTITIAL_ID);
                    } else if (requestInterCount3 < maxRequestCount) {
                        requestInterCount3++;
                        loadInterstitialVideoAd(Low_AD_INTERSTITIAL_ID);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd = interstitialAd;
                    isInterLoading = false;
                    isInterstitialAdLoaded = true;
                    // 重置所有计数器
                    requestInterCount1 = 0;
                    requestInterCount2 = 0;
                    requestInterCount3 = 0;
                }
            });
        }
    }

    /**
     * Returns false without showing when init has not run, the activity is gone, a load is in
     * flight or no ad is held.
     */
    public static boolean showInterstitialVideo() {
        // 展示插屏视频
        final AppActivity mActivity = (AppActivity)getInstance().mainActive;
        if (mActivity == null){
            return false;
        }
        if (getInstance().isInterLoading){
            return false;
        }
        if(!getInstance().isInited){
            return false;
        }
        if (getInstance().mInterstitialAd != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is read again inside the runnable, after the caller has already
                    // been told true.
                    getInstance().mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // After dismissal or a failed show the used ad is dropped and the next one
                            // is requested right away, so the null check in the load passes.
                            getInstance().mInterstitialAd = null;
                            getInstance().loadInterstitialVideoAd(High_AD_INTERSTITIAL_ID);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            getInstance().mInterstitialAd = null;
                            getInstance().loadInterstitialVideoAd(High_AD_INTERSTITIAL_ID);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                    getInstance().mInterstitialAd.show(mActivity);
                }
            });
            // True means the show was posted to the UI thread, not that it was displayed; a failed
            // show comes back later through onAdFailedToShowFullScreenContent.
            return true;
        } else {
            return false;
        }
    }


    /** Called when returning to the activity */
    public void onResume() {
        // Forwards the activity lifecycle to the banner view; nothing happens before the first
        // banner exists.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called when leaving the activity */
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /** Called before the activity is destroyed */
    public void onDestroy() {
        // Any exception from destroy is swallowed, so the references below are still cleared.
        if (mAdView != null) {
            try {
                mAdView.destroy();
            }catch(Exception e) {
            }
        }

        // Drops the activity references, the banner layout in its window among them. The static
        // methods cast mainActive to AppActivity, so they need init to be called again before
        // further use.
        bannerLayout = null;
        if (mainActive != null) {
            mainActive = null;
        }
        if (m_pkActivity != null) {
            m_pkActivity = null;
        }
    }
}
