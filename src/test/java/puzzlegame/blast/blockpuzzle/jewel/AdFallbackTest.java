/*
 * With ad fill turned off, checks how many load requests each ad unit id receives as failed loads
 * fall back along the ids. It also checks that each round sends the game one failed-load script.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdFallbackTest {
    @Test
    public void failedLoadsFallBackAlongTheIdsThenStop() {
        MobileAds.setFill(false);
        AppHost.start();
        assertEquals(2, AdTest.requests("YOUR_AD_BANNER_UNIT_ID"));
        assertEquals(1, AdTest.requests("YOUR_AD_BANNER_UNIT_ID1"));
        assertEquals(1, AdTest.requests("YOUR_AD_BANNER_UNIT_ID0"));

        assertEquals(6, AdTest.requests("YOUR_HIGH_AD_VIDEO_ID"));
        assertEquals(1, AdTest.requests("YOUR_AD_VIDEO_ID"));
        assertEquals(1, AdTest.requests("YOUR_LOW_AD_VIDEO_ID"));
        assertEquals(Collections.singletonList(AdTest.FAILED), AppHost.scripts());

        AdManage.getNextRewardAd();
        AppHost.idle();
        // Asking for the next reward ad repeats the round: the high video id count doubles from 6
        // to 12, and a second failure script follows.
        assertEquals(12, AdTest.requests("YOUR_HIGH_AD_VIDEO_ID"));
        assertEquals(Collections.nCopies(2, AdTest.FAILED), AppHost.scripts());
    }
}
