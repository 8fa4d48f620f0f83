/*
 * Robolectric tests that start a timed disassembling game with TimedModesTest.start and move its
 * parts with PartMoves. They press Back or tap menu buttons through GameHost, then check the game
 * state, the timer and which screen the host shows. Each test builds its own GameHost, so no state
 * carries over between tests. Taps go through the menu holder's camera, and frames are settled
 * between menu changes while a button is still fading.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.gl.Camera2D;
import com.bravatro.pkm_game.ScreenGL_Game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/* The in-game menu: Back and the small exit button pause, Resume, Restart, Records, Exit; Back after a result */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    @Test
    public void theMenuPausesTheTimerAndResumesRestartsShowsRecordsAndExits() {
        GameHost host = new GameHost();
        PartMoves moves = TimedModesTest.start(host, menu -> menu.btn_game_disassembling);
        ScreenGL_Game game = moves.game;
        Camera2D camera = game.object_holder_menu.camera;
        // The first step (opening the bipod) puts the game in progress, so its timer has already
        // run before the menu is opened.
        moves.disassemble(1);
        assertEquals(GameState.IN_PROGRESS, game.game_state);
        assertTrue(game.game_timer > 0);

        host.back();
        assertEquals(GameState.PAUSE, game.game_state);
        assertTrue(game.isMenuShowen && game.btn_resume.isVisible);
        // While paused, the 13 frames of settle must leave the timer exactly where it stopped.
        float paused = game.game_timer;
        moves.settle();
        assertEquals(paused, game.game_timer, 0f);
        host.tap(game.btn_resume, camera);
        assertEquals(GameState.IN_PROGRESS, game.game_state);
        assertFalse(game.isMenuShowen);
        moves.settle();
        // The same 13 frames after Resume must advance the timer past the paused value.
        assertTrue(game.game_timer > paused);

        // The small exit button pauses and opens the same menu that Back opens.
        host.tap(game.btn_in_game_exit, camera);
        assertEquals(GameState.PAUSE, game.game_state);
        assertTrue(game.isMenuShowen);
        // Restart goes back to BEGIN, closes the bipod again and clears the timer.
        host.tap(game.btn_restart, camera);
        assertEquals(GameState.BEGIN, game.game_state);
        assertEquals("closed", String.valueOf((Object) game.obj_root.obj_soshki.state));
        assertEquals(0f, game.game_timer, 0f);

        // From BEGIN, Back opens the menu again so that Records can be tapped.
        host.back();
        moves.settle(); // the small exit button fades out under the big one
        host.tap(game.btn_records, camera);
        assertTrue(host.screen() instanceof ScreenGL_Records);
        // Back from Records returns to this same game screen instance, not to the main menu.
        host.back();
        assertSame(game, host.screen());
        moves.settle();
        host.tap(game.btn_exit, camera);
        assertTrue(host.screen() instanceof ScreenGL_MainMenu);
    }

    @Test
    public void backAfterAResultGoesToTheMainMenu() {
        GameHost host = new GameHost();
        PartMoves moves = TimedModesTest.start(host, menu -> menu.btn_game_disassembling);
        // Step 2 without step 1 is out of order, and the game ends as BAD_END.
        moves.disassemble(2);
        assertEquals(GameState.BAD_END, moves.game.game_state);
        host.back();
        assertTrue(host.screen() instanceof ScreenGL_MainMenu);
    }
}
