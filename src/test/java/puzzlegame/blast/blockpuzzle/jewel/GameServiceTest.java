/*
 * Follows showLeaderboard through the connection resolution screen, request code 1000. A cancelled
 * resolution leaves the client disconnected and starts nothing more. A resolution answered OK
 * after sign-in connects the client and opens the leaderboard screen.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
    @Test
    public void showLeaderboardConnectsThroughTheSignInResolution() {
        AppActivity activity = AppHost.start();
        assertTrue(GameServiceLibrary.isGooglePlayServicesAvailable());

        GameServiceLibrary.showLeaderboard();
        AppHost.idle();
        Intent resolution = AppHost.nextScreen(activity, 1000).intent;
        shadowOf(activity).receiveResult(resolution, Activity.RESULT_CANCELED, null);
        AppHost.idle();
        assertFalse(GameServiceLibrary.isConnected());
        // A cancelled resolution is not retried: no further screen is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        GameServiceLibrary.showLeaderboard();
        AppHost.idle();
        resolution = AppHost.nextScreen(activity, 1000).intent;
        AppActivity.loginGameCenter();
        AppHost.answerSignIn(activity, "champion@example.com");
        // Sign-in completes while the resolution screen is still open, and only then does the
        // resolution return OK.
        shadowOf(activity).receiveResult(resolution, Activity.RESULT_OK, null);
        AppHost.idle();
        assertTrue(GameServiceLibrary.isConnected());
        AppHost.nextScreen(activity, GameServiceLibrary.REQUEST_LEADERBOARD);
    }
}
