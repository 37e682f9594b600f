// Stand-in for Play Games services: the leaderboards of one signed-in account, over the same
// in-memory scores as Games.Leaderboards.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(Leaderboards.leaderboardIntent(leaderboardId));
    }

    /**
     * Ignores the time span and collection, which in the library choose which of the player's
     * scores is read.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        return Task.forResult(new AnnotatedData<>(Leaderboards.playerScore(leaderboardId, account)));
    }
}
