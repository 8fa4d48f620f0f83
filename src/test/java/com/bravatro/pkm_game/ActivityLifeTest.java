/*
 * Runs MainActivityGL under Robolectric through GameHost to check behaviour at the activity level.
 * The other-game links open a market page or launch the installed game. The banner ad shows
 * without blocking the menu, and its first click is saved. A pause and resume reload textures and
 * sounds, and a stop replaces the sound pool. The helpers register matching activities with the
 * shadow package manager and collect static resource fields by reflection.
 */
package com.bravatro.pkm_game;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.bravatro.gameframework.ISound;
import com.bravatro.gameframework.gl.Texture;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifeTest {

    // an activity that can open a page (the market and the app's page) or a game's launcher
    static void addActivity(ShadowPackageManager pm, String pkg, String action, String category, String scheme) {
        // Each game's activity is named after its package plus ".Start", the component the launch
        // assertion expects.
        ComponentName name = new ComponentName(pkg, pkg + ".Start");
        pm.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(name, filter);
    }

    @Test
    public void eachOtherGameStartsWhenInstalledElseItsMarketPageOpens() {
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // market handler is registered before any link runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        addActivity(pm, "com.market", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        GameHost host = new GameHost();
        host.startMainMenu();
        MainActivityGL activity = host.activity;
        // links and packages are paired by index.
        Runnable[] links = {activity::rateAK74, activity::rateRPK74, activity::rateSVD, activity::rateMakarov, activity::rateTT, activity::rateAK3D};
        String[] packages = {"com.bravatro.gameGL", "com.bravatro.rpk74_game", "com.bravatro.svd_game", "com.bravatro.makarov_game",
                "com.bravatro.tt_game", "com.bravatro.WeaponFieldStrip"};
        for (int i = 0; i < links.length; i++) {
            links[i].run();
            // With no launcher installed, each link opens that package's market page and the menu
            // activity stays open.
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + packages[i], market.getDataString());
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertFalse(activity.isFinishing());
        }
        for (int i = 0; i < links.length; i++) {
            // Once a package has a launcher activity, the same link starts that game, finishes
            // this activity and starts nothing more.
            addActivity(pm, packages[i], Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
            links[i].run();
            Intent game = shadowOf(activity).getNextStartedActivity();
            assertEquals(new ComponentName(packages[i], packages[i] + ".Start"), game.getComponent());
            assertEquals(Intent.ACTION_MAIN, game.getAction());
            assertTrue(activity.isFinishing());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void bannerLoadsLeavesTheMenuTappableAndItsFirstOpeningIsSaved() {
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        AdView ad = (AdView) host.activity.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The banner's background is transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) ad.getBackground()).getColor());
        // A tap on the game button still reaches the GL menu while the banner is shown.
        host.tap(menu.btn_game, menu.object_holder_controls.camera);
        assertEquals(ScreenGL_MainMenu.MenuType.CHOOSE_GAME_MODE, menu.menu_type);
        assertFalse(host.activity.getSettings().ads_clicked);
        host.tap(ad);
        // Tapping the ad sets ads_clicked and writes it to the default shared preferences as the
        // string "true".
        assertTrue(host.activity.getSettings().ads_clicked);
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("ads_clicked", null));
    }

    // the static Texture or ISound objects of a manager
    static List<Object> resources(Class<?> manager, Class<?> type) throws IllegalAccessException {
        List<Object> found = new ArrayList<Object>();
        for (Field field : manager.getDeclaredFields()) {
            // Only fields declared with exactly this type are collected. get(null) reads the
            // static value.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                found.add(field.get(null));
            }
        }
        return found;
    }

    @Test
    public void afterPauseAndResumeTheCurrentScreenReloadsEveryTextureAndSoundAndStopRefreshesTheSoundPool() throws Exception {
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        // The settings button makes calibration_screen current, and it must still be current after
        // the pause.
        host.tap(menu.btn_settings, menu.object_holder_controls.camera);
        List<Object> sounds = resources(SoundManager.class, ISound.class);
        // The texture ids that are live before the pause.
        Set<Integer> oldIds = new HashSet<Integer>(host.gl.liveTextures);

        host.controller.pause().resume();
        // After resume, a new surface is created, as the GL thread does when the view comes back.
        host.surfaceCreated();
        host.frames(1);
        assertSame(host.activity.calibration_screen, host.screen());
        List<Object> textures = resources(TextureManager.class, Texture.class);
        // Each of the 7 static textures binds to a live id that did not exist before. With exactly
        // 7 live ids, none of the old ones remains.
        assertEquals(7, textures.size());
        for (Object texture : textures) {
            ((Texture) texture).bind();
            assertTrue(host.gl.liveTextures.contains(host.gl.boundTexture));
            assertFalse(oldIds.contains(host.gl.boundTexture));
        }
        assertEquals(7, host.gl.liveTextures.size());
        List<Object> reloaded = resources(SoundManager.class, ISound.class);
        // All 34 static sounds are new objects after the reload.
        assertEquals(34, reloaded.size());
        for (int i = 0; i < sounds.size(); i++) {
            assertNotSame(sounds.get(i), reloaded.get(i));
        }

        Object audio = host.activity.getAudio(), pool = TrainingTest.get(audio, "soundPool");
        // The stop replaces the pool that Audio holds.
        host.controller.pause().stop();
        assertNotSame(pool, TrainingTest.get(audio, "soundPool"));
        host.controller.restart().resume();
        host.surfaceCreated();
        host.frames(1);
        // After the restart, the reloaded ding sound uses the new pool that Audio holds.
        assertSame(TrainingTest.get(audio, "soundPool"), TrainingTest.get(SoundManager.ding, "soundPool"));
    }
}
