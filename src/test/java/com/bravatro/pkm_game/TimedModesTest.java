/*
 * Plays the timed modes through PartMoves, numbering disassembling steps 1 to 12 and assembling
 * steps 1 to 9. After each step it checks that the game has not ended badly. At the end it checks
 * the state, the result texts, the medal and the record stored in default preferences. start taps
 * the game button and then the mode button picked by the given function. play runs the numbered
 * steps on one PartMoves, which the first test reuses after a restart. Records are read as strings
 * of the float time, and a bad end leaves "-1.0".
 */
package com.bravatro.pkm_game;

import android.preference.PreferenceManager;

import com.bravatro.pkm_game.ScreenGL_Game.GameMode;
import com.bravatro.pkm_game.ScreenGL_Game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/* The three timed modes played as a user plays them: chosen in the main menu, every part moved by touches */
@RunWith(RobolectricTestRunner.class)
public class TimedModesTest {

    /**
     * The function chooses which mode button of the menu is tapped, so one helper serves all three
     * modes.
     */
    static PartMoves start(GameHost host, Function<ScreenGL_MainMenu, ScreenObjectGL> mode) {
        ScreenGL_MainMenu menu = host.startMainMenu();
        host.tap(menu.btn_game, menu.object_holder_controls.camera);
        host.tap(mode.apply(menu), menu.object_holder_controls.camera);
        return new PartMoves(host);
    }

    /**
     * disassemble picks the direction of the steps. steps is how many are played, counting from 1.
     */
    static void play(PartMoves moves, boolean disassemble, int steps) {
        if (!disassemble) {
            // the open cover, the cleaning-kit case and the ammo box lie under the banner: the user pans the gun up first
            moves.host.drag(new float[]{20, 60}, new float[]{20, 30}, 4);
        }
        for (int step = 1; step <= steps; step++) {
            if (disassemble) {
                moves.disassemble(step);
            } else {
                moves.assemble(step);
            }
            // The step number in the message shows which move ended the game badly.
            assertFalse("step " + step, moves.game.game_state == GameState.BAD_END);
        }
    }

    /**
     * Returns null when the key was never written.
     */
    static String record(GameHost host, String key) {
        return PreferenceManager.getDefaultSharedPreferences(host.activity).getString(key, null);
    }

    @Test
    public void disassemblingEndsWithTheMedalForItsTimeAndKeepsTheFirstRecord() {
        GameHost host = new GameHost();
        PartMoves moves = start(host, menu -> menu.btn_game_disassembling);
        ScreenGL_Game game = moves.game;
        // Two frames pass with no move. The game must still be in BEGIN with a timer of 0, so the
        // timer does not count before play starts.
        host.frames(2);
        assertEquals(GameState.BEGIN, game.game_state);
        assertEquals(0f, game.game_timer, 0f);

        play(moves, true, 12);
        assertEquals(GameState.HAPPY_END, game.game_state);
        // A run of under 25 seconds gets "Excellent!", the gold medal and the new-record message.
        assertTrue(game.game_timer > 0 && game.game_timer < 25);
        assertEquals(game.game_timer + " sec", GameHost.text(game.obj_text_result));
        assertEquals("Excellent!", GameHost.text(game.obj_text_result_message));
        assertTrue(game.obj_result_gold.isVisible && game.obj_text_newrecord_message.isVisible);
        String first = record(host, "record_disassembling");
        // The record is stored as String.valueOf of the float timer, so it must match that text
        // exactly.
        assertEquals(String.valueOf(game.game_timer), first);

        // Restart puts the same game back to BEGIN, so the same PartMoves can play it again.
        host.tap(game.btn_restart, game.object_holder_menu.camera);
        assertEquals(GameState.BEGIN, game.game_state);
        play(moves, true, 11);
        // Set before the last step, so the run ends at 50 seconds. That is slower than the first
        // record, so it gets bronze, no new-record message and an unchanged stored record.
        game.game_timer = 50; // as if the user took fifty seconds
        moves.disassemble(12);
        assertEquals(GameState.HAPPY_END, game.game_state);
        assertEquals("Satisfactory", GameHost.text(game.obj_text_result_message));
        assertTrue(game.obj_result_bronze.isVisible && !game.obj_result_gold.isVisible);
        assertFalse(game.obj_text_newrecord_message.isVisible);
        assertEquals(first, record(host, "record_disassembling"));
    }

    @Test
    public void aSkippedStepEndsTheDisassemblingBadly() {
        GameHost host = new GameHost();
        PartMoves moves = start(host, menu -> menu.btn_game_disassembling);
        // Step 2 is played before step 1, which ends the game at once.
        moves.disassemble(2); // the ammo box before the bipod
        assertEquals(GameState.BAD_END, moves.game.game_state);
        assertEquals("Wrong step", GameHost.text(moves.game.obj_text_result));
        assertEquals("The order of the steps was broken", GameHost.text(moves.game.obj_text_result_message));
        assertTrue(moves.game.obj_result_bad.isVisible);
        // A bad end still writes the record key, with -1.0.
        assertEquals("-1.0", record(host, "record_disassembling"));
    }

    @Test
    public void assemblingFromTheStrippedGunEndsWithARecord() {
        GameHost host = new GameHost();
        PartMoves moves = start(host, menu -> menu.btn_game_assembling);
        // The assembling flag makes play drag the view up before the 9 steps.
        play(moves, false, 9);
        assertEquals(GameState.HAPPY_END, moves.game.game_state);
        assertEquals(String.valueOf(moves.game.game_timer), record(host, "record_assembling"));
    }

    @Test
    public void disassemblingThenAssemblingTurnsToAssemblingAfterTheTwelfthStep() {
        GameHost host = new GameHost();
        PartMoves moves = start(host, menu -> menu.btn_game_disassembling_assembling);
        play(moves, true, 12);
        // After the 12th disassembling step the mode turns to its second part and the game carries
        // on instead of ending.
        assertEquals(GameMode.DISASSEMBLING_ASSEMBLING2, moves.game.game_mode);
        assertEquals(GameState.IN_PROGRESS, moves.game.game_state);
        play(moves, false, 9);
        assertEquals(GameState.HAPPY_END, moves.game.game_state);
        // The combined mode keeps its own record key apart from the other two modes.
        assertEquals(String.valueOf(moves.game.game_timer), record(host, "record_disassembling_assembling"));
    }
}
