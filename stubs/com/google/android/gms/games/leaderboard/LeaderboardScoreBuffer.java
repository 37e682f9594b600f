// Stand-in for Play Games services: one page of a leaderboard's scores.
package com.google.android.gms.games.leaderboard;

import java.util.List;

/**
 * Lacks release(), which Play Games' score buffer has.
 */
public class LeaderboardScoreBuffer {
    final String leaderboardId;
    final int end;
    private final List<LeaderboardScore> scores;

    LeaderboardScoreBuffer(String leaderboardId, int end, List<LeaderboardScore> scores) {
        this.leaderboardId = leaderboardId;
        this.end = end;
        this.scores = scores;
    }

    public int getCount() {
        return scores.size();
    }

    public LeaderboardScore get(int position) {
        return scores.get(position);
    }
}
