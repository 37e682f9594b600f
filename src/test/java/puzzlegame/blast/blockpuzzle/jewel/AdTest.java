/*
 * Runs banner, rewarded and interstitial ads end to end after the app starts. LOADED, FAILED and
 * requests() are shared with the other ad tests, which count load requests by the "request <id>"
 * lines logged under MobileAds.TAG.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    static final String LOADED = "window[\"Global\"].adCallback.onAdLoaded();";
    static final String FAILED = "window[\"Global\"].adCallback.onAdFailedLoad();";

    /**
     * Collections.frequency counts only exact matches. A request for YOUR_AD_BANNER_UNIT_ID1,
     * which merely shares a prefix, is not counted under YOUR_AD_BANNER_UNIT_ID.
     */
    static int requests(String adUnitId) {
        return Collections.frequency(AppHost.logs(MobileAds.TAG), "request " + adUnitId);
    }

    @Test
    public void bannerRewardedAndInterstitialShowAndReload() {
        AppActivity activity = AppHost.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the last child added to the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        AdManage.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AdManage.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());

        assertEquals(Collections.singletonList(LOADED), AppHost.scripts());
        assertTrue(AdManage.isRewardShow());
        // From here loads fail, so the reward reload cannot fill and isRewardShow turns false.
        MobileAds.setFill(false);
        AdManage.showRewardedVideo();
        AppHost.idle();
        assertEquals("window[\"Global\"].adClose.rewardCallBack(\"1\");", AppHost.scripts().get(1));
        assertEquals(1 + 1 + 5, requests("YOUR_HIGH_AD_VIDEO_ID"));
        assertFalse(AdManage.isRewardShow());

        assertTrue(AdManage.showInterstitialVideo());
        AppHost.idle();
        assertEquals(1 + 1 + 1, requests("YOUR_HIGH_AD_INTERSTITIAL_ID"));
        // The interstitial shown above cannot be replaced while fill is off, so a second show
        // reports false.
        assertFalse(AdManage.showInterstitialVideo());
    }
}
