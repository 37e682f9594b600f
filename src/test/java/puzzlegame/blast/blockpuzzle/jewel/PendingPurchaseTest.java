/*
 * Checks that a paid purchase still owned by the store when the app resumes is consumed and
 * reported exactly once, even across two resumes. Exactly one payment record is written under
 * payInfo/<uid>.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PendingPurchaseTest {
    @Test
    public void purchaseLeftUnconsumedIsConsumedOnceOnResume() {
        AppActivity activity = AppHost.start();
        AppActivity.loginGameCenter();
        AppHost.answerSignIn(activity, "returning@example.com");
        String records = "payInfo/" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppActivity.payForGoogle();
        AppHost.idle();

        // The store now owns an unconsumed purchase of SKU_ID, which the owned-purchases query
        // returns.
        BillingClient.addOwnedPurchase(AppActivity.SKU_ID);
        AppHost.pauseAndResume();
        AppHost.pauseAndResume();
        AppHost.idle();
        assertEquals(1, Collections.frequency(AppHost.scripts(), PurchaseTest.PAID));
        // The leftover purchase is not reported as a failed payment either.
        assertEquals(0, Collections.frequency(AppHost.scripts(), "window[\"Global\"].payResult.payCallBack(\"0\");"));
        assertEquals(1, ((List<?>) AppHost.databaseValue(records)).size());
    }
}
