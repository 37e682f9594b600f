/*
 * Follows a purchase of SKU_ID from a signed-out start. The first payForGoogle leads to sign-in,
 * and an unpaid launch reports and records nothing. A paid launch reports success once and saves a
 * PayInfo with payItem vip_card under payInfo/<uid>, and a restarted app then tells the game the
 * VIP was bought.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * PendingPurchaseTest also uses this to count success reports.
     */
    static final String PAID = "window[\"Global\"].payResult.payCallBack(\"1\");";

    @Test
    public void paidVipCardIsConsumedRecordedAndReported() {
        AppActivity activity = AppHost.start();
        AppActivity.payForGoogle();
        AppHost.answerSignIn(activity, "buyer@example.com");
        String records = "payInfo/" + FirebaseAuth.getInstance().getCurrentUser().getUid();

        AppActivity.payForGoogle();
        AppHost.idle();
        // Exactly one billing launch is logged, so the first payForGoogle, made before sign-in,
        // did not launch billing.
        assertEquals(Collections.singletonList("launchBillingFlow " + AppActivity.SKU_ID), AppHost.logs(BillingClient.TAG));
        assertEquals(0, Collections.frequency(AppHost.scripts(), PAID));
        assertNull(AppHost.databaseValue(records));

        BillingClient.setStorePays(true);
        AppActivity.payForGoogle();
        AppHost.idle();
        assertEquals(1, Collections.frequency(AppHost.scripts(), PAID));
        List<?> saved = (List<?>) AppHost.databaseValue(records);
        assertEquals(1, saved.size());
        assertEquals("vip_card", ((PayInfo) saved.get(0)).payItem);

        AppHost.start();
        assertEquals("window[\"Global\"].vipResult.isBuyVip(\"1\");", AppHost.lastScript());
    }
}
