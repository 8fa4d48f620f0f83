/*
 * STAND-IN for the games service's Games API (no games service here): unlocks and scores are kept
 * in the client, and the intents that show them carry what the client keeps.
 * A lower score is a better one (the scores are times).
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Map;

public final class Games {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            client.unlockedAchievements.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS)
                    .putStringArrayListExtra("unlocked", new ArrayList<String>(client.unlockedAchievements));
        }
    }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.leaderboardScores.get(leaderboardId);
            if (best == null || score < best) {
                client.leaderboardScores.put(leaderboardId, score);
            }
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
            for (Map.Entry<String, Long> score : client.leaderboardScores.entrySet()) {
                intent.putExtra(score.getKey(), score.getValue().longValue());
            }
            return intent;
        }
    }
}
