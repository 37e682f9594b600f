// Stand-in for Play Games services: one player's score on a leaderboard, with its rank.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    private final Player holder;
    private final long rawScore;
    private final long rank;

    LeaderboardScore(String playerId, long rawScore, long rank) {
        holder = new Player(playerId);
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    public Player getScoreHolder() {
        return holder;
    }

    public String getScoreHolderDisplayName() {
        // Gives the player id, where Play Games gives the display name.
        return holder.getPlayerId();
    }
}
