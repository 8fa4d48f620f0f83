package com.bravatro.pkm_game;

import android.view.MotionEvent;

import com.bravatro.gameframework.gl.Camera2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    // two fingers on the GL view at (160 -+ d, 235 -+ d * 1.4), then a frame
    static void twoFingers(GameHost host, int action, float d) {
        host.fingers(action, 0, 160 - d, 235 - d * 1.4f, 1, 160 + d, 235 + d * 1.4f);
        host.frames(1);
    }

    // two fingers put down at d = from, moved 10 px a step to d = to and lifted: one spread or pinch
    static void gesture(GameHost host, int from, int to) {
        // pointer index 1 is shifted into the action bits, so the POINTER_DOWN and POINTER_UP
        // events below stand for the second finger
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        host.touch(MotionEvent.ACTION_DOWN, 160 - from, 235 - from * 1.4f);
        twoFingers(host, MotionEvent.ACTION_POINTER_DOWN | second, from);
        // d moves 10 at a time until it equals to, so from and to must differ by a multiple of 10
        // or the loop never stops; with from == to there are no moves
        for (int d = from; d != to; ) {
            d += Integer.signum(to - from) * 10;
            twoFingers(host, MotionEvent.ACTION_MOVE, d);
        }
        twoFingers(host, MotionEvent.ACTION_POINTER_UP | second, to);
        host.touch(MotionEvent.ACTION_UP, 160 - to, 235 - to * 1.4f);
    }

    @Test
    public void tipsPictureStartsCentredPansWithOneFingerZoomsWithTwoWithinLimitsAndExitsToMenu() {
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        ScreenGL_TipsAndTricks tips = host.activity.tips_screen;
        Camera2D camera = tips.object_holder_info.camera;
        // the camera is moved and zoomed before opening, so the checks below show that opening the
        // screen resets it
        camera.setZoom(0.5f);
        camera.position.set(0.2f, 0.2f);
        host.tap(menu.btn_tips_and_tricks, menu.object_holder_controls.camera);
        assertSame(tips, host.screen());
        assertEquals(1f, camera.zoom, 0);
        assertEquals(tips.obj_menu_background.getPosition().x, camera.position.x, 1e-6);
        assertEquals(tips.obj_menu_background.getPosition().y, camera.position.y, 1e-6);

        host.drag(new float[]{200, 300}, new float[]{150, 250}, 5);   // left and up: the view goes right and down
        // a 50 px drag moves the camera 50 / 320 = 0.15625 world units; x starting at 0.5 means
        // the background's centre is at x 0.5
        assertEquals(0.5f + 50f / 320, camera.position.x, 1e-4);
        assertEquals(tips.WORLD_HEIGHT / 2 - 50f / 320, camera.position.y, 1e-4);

        // spreading lowers the zoom value down to min_zoom, and pinching raises it up to max_zoom
        gesture(host, 10, 160);   // two spreads: zoom in, down to min_zoom
        gesture(host, 10, 160);
        assertEquals(camera.min_zoom, camera.zoom, 0);
        gesture(host, 160, 10);   // two pinches: zoom out, up to max_zoom
        gesture(host, 160, 10);
        assertEquals(camera.max_zoom, camera.zoom, 0);

        host.tap(tips.obj_button_back_to_menu, tips.object_holder_menu.camera);
        assertSame(menu, host.screen());
        host.tap(menu.btn_tips_and_tricks, menu.object_holder_controls.camera);
        assertSame(tips, host.screen());
        // the back key returns to the menu without finishing the activity
        host.back();
        assertSame(menu, host.screen());
        assertFalse(host.activity.isFinishing());
    }
}
