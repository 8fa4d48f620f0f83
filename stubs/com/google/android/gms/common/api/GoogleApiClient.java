/*
 * STAND-IN for the games service's client (no games service here): it keeps, for this run,
 * the achievements unlocked and the best score submitted to each leaderboard.
 */
package com.google.android.gms.common.api;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * unlike the real, abstract GoogleApiClient, this one is concrete and holds results
 */
public class GoogleApiClient {
    public final Set<String> unlockedAchievements = new LinkedHashSet<String>();
    public final Map<String, Long> leaderboardScores = new LinkedHashMap<String, Long>();
}
