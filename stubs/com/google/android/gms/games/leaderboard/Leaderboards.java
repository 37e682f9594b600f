// Stand-in for Play Games services' leaderboards: scores are kept in memory, the best one for each
// player (the Google account the client is connected for), ranked from the highest.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private static final Map<String, Map<String, Long>> bestScores = new HashMap<>();

    public static class LoadScoresResult {
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        /**
         * Always STATUS_OK in this stub, unlike Play Games.
         */
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        /**
         * Empty here; Play Games frees the score buffer.
         */
        public void release() {
        }
    }

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    /** The scores of leaderboardId from the highest, each with its rank. */
    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>();
        if (bestScores.containsKey(leaderboardId)) {
            entries.addAll(bestScores.get(leaderboardId).entrySet());
        }
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<LeaderboardScore> scores = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries) {
            scores.add(new LeaderboardScore(entry.getKey(), entry.getValue(), scores.size() + 1));
        }
        return scores;
    }

    /** The account's score on leaderboardId, or null when it has none. */
    public static LeaderboardScore playerScore(String leaderboardId, GoogleSignInAccount account) {
        for (LeaderboardScore score : ranked(leaderboardId)) {
            if (account != null && score.getScoreHolder().getPlayerId().equals(account.getId())) {
                return score;
            }
        }
        return null;
    }

    public static Intent leaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    private static PendingResult<LoadScoresResult> page(String leaderboardId, int start, int maxResults) {
        List<LeaderboardScore> scores = ranked(leaderboardId);
        int end = Math.min(scores.size(), start + maxResults);
        List<LeaderboardScore> page = new ArrayList<>(scores.subList(Math.min(start, end), end));
        return new PendingResult<>(new LoadScoresResult(new LeaderboardScoreBuffer(leaderboardId, end, page)));
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, Long> board = bestScores.computeIfAbsent(leaderboardId, id -> new HashMap<>());
        // Keeps each account's highest score, whatever the leaderboard's score order, where Play
        // Games may rank lower scores first.
        board.merge(client.getAccount().getId(), score, Math::max);
    }

    /**
     * timeSpan and collection are ignored here; each id has one board.
     */
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
        return leaderboardIntent(leaderboardId);
    }

    /**
     * timeSpan and collection are ignored here, as is forceReload below.
     */
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int timeSpan, int collection, int maxResults) {
        return page(leaderboardId, 0, maxResults);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        return page(leaderboardId, 0, maxResults);
    }

    /**
     * pageDirection is ignored: this stub always loads the page after buffer.end.
     */
    public PendingResult<LoadScoresResult> loadMoreScores(GoogleApiClient client, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return page(buffer.leaderboardId, buffer.end, maxResults);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
        return new PendingResult<>(new LoadPlayerScoreResult(playerScore(leaderboardId, client.getAccount())));
    }
}
