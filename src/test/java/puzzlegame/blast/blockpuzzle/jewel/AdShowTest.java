/*
 * Uses MobileAds.setShow to make a rewarded ad and an interstitial go wrong while showing. Checks
 * the scripts the game receives and that ads can still be shown afterwards.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdShowTest {
    @Test
    public void adsClosedEarlyOrUnableToShowTellTheGameAndReload() {
        AppHost.start();

        MobileAds.setShow(true, false);
        AdManage.showRewardedVideo();
        AppHost.idle();
        // The rewarded ad closed early answers "0" to the game, between two loaded notices.
        assertEquals(Arrays.asList(AdTest.LOADED, "window[\"Global\"].adClose.rewardCallBack(\"0\");", AdTest.LOADED),
                AppHost.scripts());

        MobileAds.setShow(false, true);
        assertTrue(AdManage.showInterstitialVideo());
        AppHost.idle();
        assertTrue(AdManage.showInterstitialVideo());
    }
}
