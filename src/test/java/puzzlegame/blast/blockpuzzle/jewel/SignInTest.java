/*
 * Checks loginGameCenter. A cancelled sign-in leaves no Firebase user and sends no VIP state. A
 * completed one signs into Firebase and tells the game isBuyVip "0", and a later call signs in
 * silently without opening a screen.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void signInGoesThroughFirebaseAndTellsTheGameTheVipState() {
        AppActivity activity = AppHost.start();

        AppActivity.loginGameCenter();
        AppHost.answerSignIn(activity, null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The scripts are joined and searched, so an isBuyVip call with any value would fail the
        // test.
        assertFalse(String.join("\n", AppHost.scripts()).contains("isBuyVip"));

        AppActivity.loginGameCenter();
        AppHost.answerSignIn(activity, "player@example.com");
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("window[\"Global\"].vipResult.isBuyVip(\"0\");", AppHost.lastScript());

        AppActivity.loginGameCenter();
        AppHost.idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The silent path is confirmed by its success line logged under the GJF tag.
        assertTrue(AppHost.logs("GJF").contains("signInSilently(): success"));
    }
}
