/*
 * Checks that achievements, leaderboard ranks and scores reach Play Games only once the player is
 * signed in and connected. Before sign-in no achievement call is logged under Achievements.TAG.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.achievement.Achievements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServiceScoreTest {
    @Test
    public void scoresRanksAndAchievementsReachPlayGamesWhenConnected() {
        AppActivity activity = AppHost.start();
        GameServiceLibrary.unlockAchievement("first_line");
        GameServiceLibrary.incrementAchievement("hundred_lines", 1);
        // Calls made before sign-in are dropped, not queued: after sign-in the count is 2, not 4.
        assertTrue(AppHost.logs(Achievements.TAG).isEmpty());

        AppActivity.loginGameCenter();
        AppHost.answerSignIn(activity, "scorer@example.com");
        GameServiceLibrary.connectForcely();
        AppHost.idle();
        GameServiceLibrary.unlockAchievement("first_line");
        GameServiceLibrary.incrementAchievement("hundred_lines", 3);
        assertEquals(2, AppHost.logs(Achievements.TAG).size());
        GameServiceLibrary.showAchievement();
        AppHost.nextScreen(activity, GameServiceLibrary.REQUEST_ACHIEVEMENTS);

        GameServiceLibrary.pushLearderboardRank("YOUR_LEADERBOARD_ID", "7");
        GameServiceLibrary.pushLearderboardRank("YOUR_LEADERBOARD_ID", "");
        // Pushing an empty rank does not replace the stored "7".
        assertEquals("7", GameServiceLibrary.getLeaderboardRank());
        GameServiceLibrary.submitScore(500);
        GameServiceLibrary.getTopScore();
        GameServiceLibrary.getLeaderboardRank();
        AppHost.idle();
        // getTopScore and getLeaderboardRank start loads above, and after idle they return the
        // submitted 500 and rank "1".
        assertEquals("500", GameServiceLibrary.getTopScore());
        assertEquals("1", GameServiceLibrary.getLeaderboardRank());
    }
}
