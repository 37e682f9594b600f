// Stand-in for Play Games services' achievements: each unlock and increment is logged under TAG
// for the connected player; the achievements screen is an Intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements {
    public static final String TAG = "Achievements";
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    public void unlock(GoogleApiClient client, String achievementId) {
        // Unconnected: NullPointerException here, IllegalStateException in Play Games.
        Log.i(TAG, client.getAccount().getId() + " unlock " + achievementId);
    }

    public void increment(GoogleApiClient client, String achievementId, int numSteps) {
        Log.i(TAG, client.getAccount().getId() + " increment " + achievementId + " by " + numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_VIEW_ACHIEVEMENTS);
    }
}
