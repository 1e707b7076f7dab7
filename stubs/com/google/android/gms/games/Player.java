/*
 * Stand-in for a Google Play Games player. The games server is not rebuilt: what is sent for the
 * player (achievement steps and unlocks, best leaderboard scores) is kept here.
 */
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;
    public final Map<String, Integer> achievementSteps = new HashMap<>();
    public final Set<String> unlockedAchievements = new HashSet<>();
    public final Map<String, Long> leaderboardScores = new HashMap<>();

    public Player(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
