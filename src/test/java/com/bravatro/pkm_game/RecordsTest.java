/*
 * Robolectric tests of the Records screen and of the records and achievements that Settings pushes
 * to the games service. Result texts and medals come from the records in Settings, whether they
 * are set in code or loaded from saved preferences. Each screen is checked when it is resumed.
 * Share, leaderboard and achievement buttons start intents or, while signed out, show a toast and
 * a dialog. Sign-in flips the button texts and textures. The medal thresholds are read from
 * integer resources by limits, so the tests follow those values rather than fixed numbers.
 * signedIn builds an activity and completes sign-in by idling the main looper.
 */
package com.bravatro.pkm_game;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bravatro.gameframework.gl.TextureRegion;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void recordsShareSignInGlobalResultsAchievementsAndBack() {
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        host.tap(menu.btn_records, menu.object_holder_controls.camera);
        ScreenGL_Records records = (ScreenGL_Records) host.screen();
        // With nothing saved, every medal shows the "no" region and a missing result shows as a
        // single space.
        host.frames(2);
        assertSame(TextureManager.tex_region_results_no, records.obj_medal_assemb.texture_region);
        assertSame(TextureManager.tex_region_results_no, records.obj_medal_disassemb.texture_region);
        assertSame(TextureManager.tex_region_results_no, records.obj_medal_disass_assemb.texture_region);
        assertEquals(" ", GameHost.text(records.obj_result_disass_assemb));

        // a record set as the game sets it on a result shows when Records is opened again
        Settings settings = host.activity.getSettings();
        settings.record_disassembling = 20.5f;
        settings.savePrefs();
        host.back();
        assertSame(menu, host.screen());
        host.tap(menu.btn_records, menu.object_holder_controls.camera);
        // Records reads the saved value again when reopened, so the 20.5 set above now shows, with
        // a gold medal.
        assertEquals("20.5", GameHost.text(records.obj_result_disassemb));
        assertSame(TextureManager.tex_region_results_gold_small, records.obj_medal_disassemb.texture_region);

        host.tap(records.obj_button_share_results, records.object_holder_controls.camera);
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // In the shared text, modes without a record appear as " -".
        assertTrue(text, text.contains("Assembling:\t\t -\nDisassembling:\t20.5\nDisassembling+assembling:\t -\n"));

        // signed out: a toast and a dialog, nothing started
        host.tap(records.obj_button_global_results, records.object_holder_controls.camera);
        assertEquals("You are not signed in: your progress is saved locally", ShadowToast.getTextOfLatestToast());
        assertEquals("Leaderboards are not available: sign in first",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        host.tap(records.obj_button_achievements, records.object_holder_controls.camera);
        assertEquals("Achievements are not available: sign in first",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Each signed-out tap showed a toast as well as its dialog, and no activity was started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        assertSame(TextureManager.tex_region_results_global_records_off, records.obj_button_global_results.texture_region);

        host.tap(records.obj_button_signin, records.object_holder_controls.camera);
        // Sign-in completes through callbacks posted to the main looper. Idling runs them, and one
        // frame then updates the sign-out text and the "on" textures.
        shadowOf(Looper.getMainLooper()).idle();
        host.frames(1);
        assertEquals("Sign out", GameHost.text(records.obj_button_signin.text));
        assertSame(TextureManager.tex_region_results_google_plus_sign_out, records.obj_button_signin.texture_region);
        assertSame(TextureManager.tex_region_results_global_records_on, records.obj_button_global_results.texture_region);
        assertSame(TextureManager.tex_region_results_achievements_on, records.obj_button_achievements.texture_region);

        host.tap(records.obj_button_global_results, records.object_holder_controls.camera);
        Intent leaderboards = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Games.ACTION_SHOW_LEADERBOARDS, leaderboards.getAction());
        // The 20.5 s disassembling record is sent as 20500 ms. Assembling, which has no record, is
        // not sent at all.
        assertEquals(20500L, leaderboards.getLongExtra("leaderboard_disassembling", 0));
        assertFalse(leaderboards.hasExtra("leaderboard_assembling"));

        // Tapping the ad view counts as an ad click, which unlocks the sponsor achievement listed
        // below.
        host.tap(host.activity.findViewById(R.id.ad));
        host.tap(records.obj_button_achievements, records.object_holder_controls.camera);
        Intent achievements = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, achievements.getAction());
        assertEquals(Arrays.asList("achievement_sponsor"), achievements.getStringArrayListExtra("unlocked"));

        // A second tap signs out, and the achievements button goes back to its "off" texture.
        host.tap(records.obj_button_signin, records.object_holder_controls.camera);
        assertEquals("Sign in", GameHost.text(records.obj_button_signin.text));
        assertSame(TextureManager.tex_region_results_achievements_off, records.obj_button_achievements.texture_region);

        host.tap(records.obj_button_back_to_menu, records.object_holder_controls.camera);
        assertSame(menu, host.screen());

        // opened from the game's menu, Records goes back to the game
        host.tap(menu.btn_game, menu.object_holder_controls.camera);
        host.tap(menu.btn_game_assembling, menu.object_holder_controls.camera);
        ScreenGL_Game game = (ScreenGL_Game) host.screen();
        // In the game, Back opens the in-game menu, which holds the Records button.
        host.back();
        host.tap(game.btn_records, game.object_holder_menu.camera);
        assertSame(records, host.screen());
        host.tap(records.obj_button_back_to_menu, records.object_holder_controls.camera);
        assertSame(game, host.screen());
        // Back from Records, when opened from the game, also returns to the game rather than to
        // the main menu.
        host.tap(game.btn_records, game.object_holder_menu.camera);
        host.back();
        assertSame(game, host.screen());
    }

    @Test
    public void medalsComeFromSavedRecordsAndChangeAtTheThresholds() {
        // Records are stored as strings before the activity is built, so Settings loads them at
        // start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("record_assembling", "29.999").putString("record_disassembling", "25.0")
                .putString("record_disassembling_assembling", "120.0").commit();
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        host.tap(menu.btn_records, menu.object_holder_controls.camera);
        ScreenGL_Records records = (ScreenGL_Records) host.screen();
        // Saved texts show as stored, for example "29.999" with its three decimals.
        assertEquals("29.999 25.0 120.0", GameHost.text(records.obj_result_assemb) + " "
                + GameHost.text(records.obj_result_disassemb) + " " + GameHost.text(records.obj_result_disass_assemb));

        ScreenObjectGL[] shown = {records.obj_medal_assemb, records.obj_medal_disassemb, records.obj_medal_disass_assemb};
        TextureRegion[] medals = {TextureManager.tex_region_results_gold_small, TextureManager.tex_region_results_silver_small,
                TextureManager.tex_region_results_silver_small, TextureManager.tex_region_results_bronze_small,
                TextureManager.tex_region_results_bronze_small, TextureManager.tex_region_results_bad_small};
        int[][] limits = limits(host.activity);
        Settings settings = host.activity.getSettings();
        // Even k sets each record 0.001 under a limit and odd k sets it exactly on it; k / 2 picks
        // the gold, silver or bronze limit. So k = 0 (just under gold) is gold, but k = 1 (on the
        // gold limit) is only silver, and k = 5 (on the bronze limit) is bad. A medal needs a
        // record strictly below its limit.
        for (int k = 0; k < 6; k++) {
            float below = k % 2 == 0 ? 0.001f : 0;
            settings.record_assembling = limits[0][k / 2] - below;
            settings.record_disassembling = limits[1][k / 2] - below;
            settings.record_disassembling_assembling = limits[2][k / 2] - below;
            // resume reloads the records into the medal textures without reopening the screen.
            records.resume();
            for (ScreenObjectGL medal : shown) {
                assertSame("case " + k, medals[k], medal.texture_region);
            }
        }
    }

    @Test
    public void achievementsUnlockByStartsAnOpenedAdAndMedalsInAllThreeModes() {
        Settings settings = signedIn();
        int[][] limits = limits((MainActivityGL) settings.main_activity);
        // The client keeps every unlocked id, so the set only grows across the pushes below.
        Set<String> unlocked = settings.mHelper.getApiClient().unlockedAchievements;
        // 49 starts, with no ad click and no medal in every mode, unlock nothing.
        settings.startCounter = 49;
        settings.record_assembling = settings.record_disassembling = 1f;
        settings.pushAchievements();
        assertTrue(unlocked.isEmpty());

        // 50 starts unlock the player achievement and the ad click unlocks sponsor. Both modes
        // sitting on the bronze limit earns no medal, so all_bronze stays locked.
        settings.startCounter = 50;
        settings.ads_clicked = true;
        settings.record_disassembling_assembling = (float) limits[2][2];
        settings.pushAchievements();
        assertEquals(set("achievement_player", "achievement_sponsor"), unlocked);

        settings.record_disassembling_assembling = 1f;
        // Sitting on the silver limit gives bronze, and the other two modes at 1 s give gold, so
        // every mode has at least bronze.
        settings.record_assembling = (float) limits[0][1];
        settings.pushAchievements();
        assertEquals(set("achievement_player", "achievement_sponsor", "achievement_all_bronze"), unlocked);

        settings.record_assembling = 1f;
        // Sitting on the gold limit gives silver, so every mode now has at least silver, but not
        // yet all gold.
        settings.record_disassembling = (float) limits[1][0];
        settings.pushAchievements();
        assertEquals(set("achievement_player", "achievement_sponsor", "achievement_all_bronze", "achievement_all_silver"), unlocked);

        // Just under the gold limit makes disassembling gold too, so all three modes are gold.
        settings.record_disassembling = limits[1][0] - 0.001f;
        settings.pushAchievements();
        assertTrue(unlocked.contains("achievement_all_gold"));
    }

    @Test
    public void recordsAreSubmittedInWholeMilliseconds() {
        Settings settings = signedIn();
        settings.record_assembling = 32.002f;
        settings.record_disassembling_assembling = 64.5f;
        settings.pushLeaderboards();
        Map<String, Long> scores = settings.mHelper.getApiClient().leaderboardScores;
        // Only the two records set here are sent; 32.002 s becomes 32002 and 64.5 s becomes 64500.
        assertEquals("{leaderboard_assembling=32002, leaderboard_disassembling_assembling=64500}", scores.toString());
    }

    private static Settings signedIn() {
        Settings settings = Robolectric.buildActivity(MainActivityGL.class).setup().get().getSettings();
        // Sign-in finishes only once the main looper has run its posted callbacks.
        settings.mHelper.beginUserInitiatedSignIn();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    // the medal thresholds: gold, silver, bronze limits of assembling, disassembling, both
    private static int[][] limits(MainActivityGL activity) {
        // The ids are read three per mode, so i / 3 is the mode and i % 3 is the medal. For
        // example, i = 4 fills limits[1][1], the disassembling silver limit.
        int[] ids = {R.integer.assembling_exelent_time, R.integer.assembling_good_time, R.integer.assembling_satisafctorily_time,
                R.integer.disassembling_exelent_time, R.integer.disassembling_good_time, R.integer.disassembling_satisafctorily_time,
                R.integer.disassembling_assembling_exelent_time, R.integer.disassembling_assembling_good_time,
                R.integer.disassembling_assembling_satisafctorily_time};
        int[][] limits = new int[3][3];
        for (int i = 0; i < 9; i++) {
            limits[i / 3][i % 3] = activity.getResources().getInteger(ids[i]);
        }
        return limits;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }
}
