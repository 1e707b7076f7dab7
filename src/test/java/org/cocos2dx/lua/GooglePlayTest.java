/*
 * Covers the Google Play sign-in path through NativeHelper and GooglePlayHelper. It checks which
 * Lua handle gets the sign-in result, the resolution flow when automatic sign-in fails, and the
 * dialogs for error results. It also checks that achievements, scores and their screens reach the
 * player only after sign-in. Signing in here means setting the device's player with
 * Games.setSignedInPlayer, and GoogleApiClient.connect checks that player.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class GooglePlayTest extends ActivityTest {
    private static final String ALICE = "{\"authed\":1,\"playerID\":\"p1\",\"displayName\":\"Alice\",\"alias\":\"Alice\"}";

    private Player signIn() {
        Player player = new Player("p1", "Alice");
        Games.setSignedInPlayer(player);
        return player;
    }

    @Test
    public void signInAnswersTheNewestCallbackOnce() {
        // Before any sign-in, the auth info has authed 0 and empty strings.
        assertEquals("{\"authed\":0,\"playerID\":\"\",\"displayName\":\"\",\"alias\":\"\"}", NativeHelper.getGooglePlayAuthInfo());
        // Handle 8 is never called, because the next request releases it. Handle 9, asked for
        // after sign-in, gets the player's JSON once and is then released. The request with 0
        // leaves no trace on the bridge.
        NativeHelper.googlePlayAuthenticate(false, 8);
        signIn();
        NativeHelper.googlePlayAuthenticate(false, 9);
        NativeHelper.googlePlayAuthenticate(false, 0);
        assertTrue(NativeHelper.isSignedIn());
        assertEquals(Arrays.asList("release 8", "call 9 " + ALICE, "release 9"), luaBridge());
    }

    @Test
    public void autoSignInFailureStartsTheResolutionAndItsResultConnects() {
        // With auto sign-in on and no player, the failure's resolution starts under RC_RESOLVE,
        // and Lua hears nothing until its result comes back.
        NativeHelper.googlePlayAuthenticate(true, 10);
        IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GooglePlayHelper.RC_RESOLVE, resolution.requestCode);
        assertEquals(Collections.emptyList(), luaBridge());

        signIn();
        // RESULT_OK for the resolution makes the helper connect again. The player is now signed
        // in, so the stored handle 10 is answered and released.
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("call 10 " + ALICE, "release 10"), luaBridge());
    }

    @Test
    public void errorResultsShowTheirDialogs() {
        // A sign-in failure shows the sign_in_failed text. An unlisted code such as 42 falls
        // through to unknown_error.
        NativeHelper.onActivityResult(GooglePlayHelper.RC_RESOLVE, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, null);
        assertEquals(activity.getString(com.cyviro.blackgame.en.R.string.sign_in_failed), dialogMessage());
        NativeHelper.onActivityResult(GooglePlayHelper.RC_RESOLVE, 42, null);
        assertEquals(activity.getString(com.cyviro.blackgame.en.R.string.unknown_error), dialogMessage());
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void achievementsAndLeaderboardsReachThePlayerOnlyWhenSignedIn() {
        // Before sign-in these calls leave no record, and showAchievements starts nothing.
        NativeHelper.IncrementAchievement("a1", 2.9f);
        NativeHelper.showAchievements();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Player player = signIn();
        NativeHelper.googlePlayAuthenticate(false, 0);
        // The float 2.9 arrives as 2 steps and 1234.7 as a score of 1234, so the fraction is cut
        // off rather than rounded.
        NativeHelper.IncrementAchievement("a1", 2.9f);
        NativeHelper.UnlockAchievement("a2");
        NativeHelper.submitScoreToLeaderboard("board", 1234.7f);
        assertEquals(Integer.valueOf(2), player.achievementSteps.get("a1"));
        assertTrue(player.unlockedAchievements.contains("a2"));
        assertEquals(Long.valueOf(1234), player.leaderboardScores.get("board"));

        NativeHelper.showAchievements();
        NativeHelper.showLeaderBoard("board");
        // Both screens are opened with request code 10001.
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
