/*
 * Robolectric tests of the main menu screen. Tapping Game or Tutorial shows only that submenu's
 * mode buttons. Each mode button switches the host to the one game screen held by the activity,
 * with its game mode set. Training, settings, records and tips switch to other screens also held
 * by the activity. The plus button starts a view intent without leaving the menu. Back first
 * leaves a submenu and, on the main level, finishes the activity. setMainScreen brings the menu
 * back between taps.
 */
package com.bravatro.pkm_game;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuButtonsOpenModesAndScreensAndBackLeavesSubMenusThenTheApp() {
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        ScreenGL_Game game = host.activity.game_screen;
        // modes and expected are aligned by index: the first three are game modes, the last two
        // tutorial modes.
        ScreenObjectButtonGL[] modes = {menu.btn_game_assembling, menu.btn_game_disassembling, menu.btn_game_disassembling_assembling,
                menu.btn_tutorial_assembling, menu.btn_tutorial_disassembling};
        ScreenGL_Game.GameMode[] expected = {ScreenGL_Game.GameMode.ASSEMBLING, ScreenGL_Game.GameMode.DISASSEMBLING,
                ScreenGL_Game.GameMode.DISASSEMBLING_ASSEMBLING1, ScreenGL_Game.GameMode.TUTORIAL_ASSEMBLING,
                ScreenGL_Game.GameMode.TUTORIAL_DISASSEMBLING};
        for (int i = 0; i < modes.length; i++) {
            // For example, i = 3 is the tutorial assembling mode, reached through the Tutorial
            // submenu.
            boolean tutorial = i > 2;
            host.tap(tutorial ? menu.btn_tutorial : menu.btn_game, menu.object_holder_controls.camera);
            assertEquals(tutorial ? ScreenGL_MainMenu.MenuType.CHOOSE_TUTORIAL_MODE : ScreenGL_MainMenu.MenuType.CHOOSE_GAME_MODE, menu.menu_type);
            for (int j = 0; j < modes.length; j++) {
                // Only the opened submenu's buttons are visible: j > 2 matches exactly when the
                // tutorial submenu is open.
                assertEquals(tutorial == j > 2, modes[j].isVisible);
            }
            assertFalse(menu.btn_game.isVisible || menu.btn_training.isVisible || menu.btn_tutorial.isVisible);
            // For the first mode of each submenu (i = 0 and i = 3), Back is checked once and the
            // submenu is reopened before the mode is tapped.
            if (i == 0 || i == 3) {
                host.back();
                assertEquals(ScreenGL_MainMenu.MenuType.MAIN, menu.menu_type);
                assertTrue(menu.btn_game.isVisible && menu.btn_training.isVisible && menu.btn_tutorial.isVisible);
                assertFalse(modes[i].isVisible);
                host.tap(tutorial ? menu.btn_tutorial : menu.btn_game, menu.object_holder_controls.camera);
            }
            host.tap(modes[i], menu.object_holder_controls.camera);
            // Every mode reuses the same game screen instance; only game_mode changes.
            assertSame(game, host.screen());
            assertEquals(expected[i], game.game_mode);
            // Returning to the menu lets the next pass tap on it again.
            host.activity.setMainScreen();
        }
        host.tap(menu.btn_training, menu.object_holder_controls.camera);
        assertSame(game, host.screen());
        assertEquals(ScreenGL_Game.GameMode.TRAINING, game.game_mode);
        host.activity.setMainScreen();

        host.tap(menu.btn_settings, menu.object_holder_controls.camera);
        assertSame(host.activity.calibration_screen, host.screen());
        host.activity.setMainScreen();
        host.tap(menu.btn_records, menu.object_holder_controls.camera);
        assertSame(host.activity.records_screen, host.screen());
        host.activity.setMainScreen();
        host.tap(menu.btn_tips_and_tricks, menu.object_holder_controls.camera);
        assertSame(host.activity.tips_screen, host.screen());
        host.activity.setMainScreen();

        // The plus button starts a view intent for a web page, and the menu stays the current
        // screen.
        host.tap(menu.btn_plus1, menu.object_holder_controls.camera);
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://games-site.example/440800489", page.getDataString());
        assertSame(menu, host.screen());

        assertFalse(host.activity.isFinishing());
        // Back on the main level, with no submenu open, finishes the activity.
        host.back();
        assertTrue(host.activity.isFinishing());
    }
}
