// Stand-in for Play Games services: leaderboard time spans and collections (the stand-in keeps
// one all-time public board per leaderboard id).
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;
}
