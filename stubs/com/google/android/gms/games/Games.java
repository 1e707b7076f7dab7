/*
 * Stand-in for Google Play Games services (the sign-in service and the games server are not
 * rebuilt). The stand-in device has no signed-in player until a test signs one in; achievements
 * and scores go to that player's records.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final Object API = new Object();
    public static final Object SCOPE_GAMES = new Object();

    private static Player sSignedInPlayer = null;

    public static void setSignedInPlayer(Player player) {
        sSignedInPlayer = player;
    }

    public static Player getSignedInPlayer() {
        return sSignedInPlayer;
    }

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? sSignedInPlayer : null;
        }
    }

    public static final class Achievements {
        public static void increment(GoogleApiClient client, String id, int numSteps) {
            Players.getCurrentPlayer(client).achievementSteps.merge(id, numSteps, Integer::sum);
        }

        public static void unlock(GoogleApiClient client, String id) {
            Players.getCurrentPlayer(client).unlockedAchievements.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Players.getCurrentPlayer(client).leaderboardScores.merge(leaderboardId, score, Math::max);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }
    }
}
