/*
 * Checks that showLeaderboard first asks for sign-in with request 9001 and, once signed in, opens
 * the leaderboard view with request 9004. getScore reads 0 before any score is submitted and 120
 * after.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @Test
    public void leaderboardNeedsSignInThenOpensAndThePlayerScoreLoads() {
        AppActivity activity = AppHost.start();
        AppActivity.showLeaderboard();
        AppHost.answerSignIn(activity, "ranked@example.com");

        AppActivity.showLeaderboard();
        AppHost.idle();
        assertEquals(Leaderboards.ACTION_VIEW_LEADERBOARD, AppHost.nextScreen(activity, 9004).intent.getAction());

        AppActivity.getScoreData();
        AppHost.idle();
        // No score has been submitted yet, so the loaded score is 0.
        assertEquals(0, AppActivity.getScore());

        GameServiceLibrary.connectForcely();
        AppHost.idle();
        GameServiceLibrary.submitScore(120);
        AppActivity.getScoreData();
        AppHost.idle();
        assertEquals(120, AppActivity.getScore());
    }
}
