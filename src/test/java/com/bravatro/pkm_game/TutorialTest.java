/*
 * Plays the disassembling and assembling tutorials and checks each one's step text from its string
 * array. It also checks the parts that blink or show outlines at each step, and the good or bad
 * result text at the end. The middle steps are skipped by disconnecting or connecting the parts
 * directly and setting the gun's private progress_step by reflection, so only the last step is
 * played by touch. The gestures are built from touches and frames: turn moves a finger in 20 steps
 * about a part's pivot, and drags go between points converted with weaponPixels. A part moved out
 * of turn must end the game in BAD_END, and restart must bring the first step and its hints back.
 */
package com.bravatro.pkm_game;

import android.view.MotionEvent;

import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm.IBaseDetail;
import com.bravatro.pkm.RootDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void disassemblingTutorialShowsEachStepAndEndsWithItsResultText() {
        GameHost host = new GameHost();
        ScreenGL_Game game = startTutorial(host, true);
        RootDetail gun = game.obj_root;
        String[] steps = host.activity.getResources().getStringArray(R.array.txt_tutorial_disassembling_steps);
        assertEquals(steps[0], GameHost.text(game.tutorial_step));
        assertTrue(game.tutorial_step.isVisible);
        assertFalse(game.obj_text_timer.isVisible);
        // Only the bipod is hinted at the start, both blinking and outlined.
        assertEquals("ObjSoshki*# ", tips(gun));

        // Turning the bipod 86 degrees about its pivot completes the first step.
        turn(host, game, gun.obj_soshki, 86);
        assertEquals(steps[1], GameHost.text(game.tutorial_step));
        assertEquals("ObjKorob*# ", tips(gun));

        Vector2 box = gun.obj_korob.getPosition();
        // Moving the cover 0.05 to the right completes the second step. The hints then move to the
        // receiver and the cover.
        host.drag(host.weaponPixels(game, box.x, box.y), host.weaponPixels(game, box.x + 0.05f, box.y), 10);
        assertEquals(steps[2], GameHost.text(game.tutorial_step));
        assertEquals("ObjPriemnik*# ObjKrishka*# ", tips(gun));

        // steps 3 to 11 are played in the timed mode's tests: from the state after them, the last step by hand
        for (IBaseDetail part : gun.details_list) {
            if (part != gun.obj_stvol && part != gun.obj_stvol_fixator) {
                part.FullDisconnectAction();
            }
        }
        // With progress_step set to 11, the barrel's removal is the step the game expects next.
        TrainingTest.set(gun, "progress_step", 11);
        Vector2 latch = gun.obj_stvol_fixator.getPosition();
        // The latch goes 0.03 left, then the barrel 0.2 up in 20 moves.
        host.drag(host.weaponPixels(game, latch.x, latch.y), host.weaponPixels(game, latch.x - 0.03f, latch.y), 10);
        Vector2 barrel = gun.obj_stvol.getPosition();
        host.drag(host.weaponPixels(game, barrel.x, barrel.y), host.weaponPixels(game, barrel.x, barrel.y + 0.2f), 20);
        assertResult(host, game, ScreenGL_Game.GameState.HAPPY_END, R.string.txt_tutorial_good);
        assertTrue(game.tutorial_disassembling.isVisible);

        // restarted, a step out of turn (the safety first) ends in the bad result text
        host.tap(game.btn_restart, game.object_holder_menu.camera);
        assertEquals(steps[0], GameHost.text(game.tutorial_step));
        assertEquals("ObjSoshki*# ", tips(gun));
        // Turning the safety 170 degrees while the bipod is the expected step ends the game badly.
        turn(host, game, gun.obj_predohranitel, 170);
        assertResult(host, game, ScreenGL_Game.GameState.BAD_END, R.string.txt_tutorial_bad);
    }

    @Test
    public void assemblingTutorialShowsEachStepAndEndsWithItsResultText() {
        GameHost host = new GameHost();
        ScreenGL_Game game = startTutorial(host, false);
        RootDetail gun = game.obj_root;
        String[] steps = host.activity.getResources().getStringArray(R.array.txt_tutorial_assembling_steps);
        assertEquals(steps[0], GameHost.text(game.tutorial_step));
        // The barrel is blinking and outlined, while its latch is only outlined.
        assertEquals("ObjStvol*# ObjStvolFixator# ", tips(gun));
        // Only the latch's assembling arrow shows.
        assertEquals("false true", arrows(gun.obj_stvol_fixator));

        // Copied so the second drag can start from wherever the first left the barrel.
        Vector2 barrel = new Vector2(gun.obj_stvol.getPosition());
        host.drag(host.weaponPixels(game, barrel.x, barrel.y), host.weaponPixels(game, barrel.x + 0.2f, barrel.y - 0.3f), 20);
        barrel.set(gun.obj_stvol.getPosition());
        host.drag(host.weaponPixels(game, barrel.x, barrel.y), host.weaponPixels(game, barrel.x, barrel.y - 0.3f), 20);
        Vector2 latch = gun.obj_stvol_fixator.getPosition();
        host.drag(host.weaponPixels(game, latch.x, latch.y), host.weaponPixels(game, latch.x + 0.03f, latch.y), 10);
        assertEquals(steps[1], GameHost.text(game.tutorial_step));
        assertEquals("ObjZatvor*# ", tips(gun));
        // The carrier's third sub-object is the arrow that must blink for the second step.
        ScreenObjectGL carrierArrow = (ScreenObjectGL) gun.obj_zatvornaya_rama.GetSubObjects().get(2);
        assertTrue(carrierArrow.isVisible && carrierArrow.isBlinking);

        // a step out of turn (the ammo box put on) ends in the bad result text
        Vector2 box = gun.obj_korob.getPosition();
        // Moving the cover 0.2 to the left puts it on before the carrier, which is out of turn.
        host.drag(host.weaponPixels(game, box.x, box.y), host.weaponPixels(game, box.x - 0.2f, box.y), 10);
        assertResult(host, game, ScreenGL_Game.GameState.BAD_END, R.string.txt_tutorial_bad);
        assertTrue(game.tutorial_assembling.isVisible);

        // restarted; steps 2 to 8 are played in the timed mode's tests: from the state after them, the bipod closed by hand
        host.tap(game.btn_restart, game.object_holder_menu.camera);
        assertEquals(steps[0], GameHost.text(game.tutorial_step));
        // Every part but the bipod is put on, which leaves the gun as it is before the last
        // assembling step.
        for (IBaseDetail part : gun.details_list) {
            if (part != gun.obj_soshki) {
                part.FullConnectAction();
            }
        }
        // Set to -8, the value this test takes as following the eighth assembling step.
        TrainingTest.set(gun, "progress_step", -8);
        // Turning the bipod -88 degrees folds it back and ends the assembling.
        turn(host, game, gun.obj_soshki, -88);
        assertResult(host, game, ScreenGL_Game.GameState.HAPPY_END, R.string.txt_tutorial_good);
    }

    static ScreenGL_Game startTutorial(GameHost host, boolean disassembling) {
        ScreenGL_MainMenu menu = host.startMainMenu();
        host.tap(menu.btn_tutorial, menu.object_holder_controls.camera);
        host.tap(disassembling ? menu.btn_tutorial_disassembling : menu.btn_tutorial_assembling, menu.object_holder_controls.camera);
        return (ScreenGL_Game) host.screen();
    }

    /**
     * text is a string resource id. The result message must show and the step text must be hidden.
     */
    static void assertResult(GameHost host, ScreenGL_Game game, ScreenGL_Game.GameState state, int text) {
        assertEquals(state, game.game_state);
        assertEquals(host.activity.getString(text), GameHost.text(game.obj_text_result_message));
        assertTrue(game.obj_text_result_message.isVisible);
        assertFalse(game.tutorial_step.isVisible);
    }

    // the parts that blink (*) and show their outlines (#)
    static String tips(RootDetail gun) {
        StringBuilder tips = new StringBuilder();
        // Follows the order of details_list. Only parts with either flag are listed, each followed
        // by a space.
        for (IBaseDetail part : gun.details_list) {
            ScreenObjectGL object = (ScreenObjectGL) part;
            if (object.isBlinking || object.showRectangles) {
                tips.append(part.getClass().getSimpleName()).append(object.isBlinking ? "*" : "")
                        .append(object.showRectangles ? "#" : "").append(' ');
            }
        }
        return tips.toString();
    }

    // whether the part's disassembling and assembling help arrows show
    static String arrows(IBaseDetail part) {
        // Gives "disassembling assembling" as two booleans, for example "false true".
        return ((ScreenObjectGL) part.GetSubObjects().get(0)).isVisible + " " + ((ScreenObjectGL) part.GetSubObjects().get(1)).isVisible;
    }

    // a finger put on a part and turned about the part's pivot, in steps with a frame after each
    static void turn(GameHost host, ScreenGL_Game game, IBaseDetail part, float degrees) {
        // Starts from the first bound position of the part's touchable bounds. The copy leaves the
        // bounds as they are.
        Vector2 at = new Vector2(part.getTouchableBounds().getBoundPosition(0));
        Vector2 pivot = new Vector2(part.getPivot());
        float[] pixel = host.weaponPixels(game, at.x, at.y);
        host.touch(MotionEvent.ACTION_DOWN, pixel[0], pixel[1]);
        host.frames(1);
        for (int i = 0; i < 20; i++) {
            // Each of the 20 moves turns the point by a twentieth of the angle, for example 4.3
            // degrees when turning 86.
            pixel = host.weaponPixels(game, at.rotate_over_pivot(degrees / 20, pivot).x, at.y);
            host.touch(MotionEvent.ACTION_MOVE, pixel[0], pixel[1]);
            host.frames(1);
        }
        host.touch(MotionEvent.ACTION_UP, pixel[0], pixel[1]);
        host.frames(1);
    }
}
