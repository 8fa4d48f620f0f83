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

    @Test
    public void tipsPictureStartsCentredPansWithOneFingerZoomsWithTwoWithinLimitsAndExitsToMenu() {
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        ScreenGL_TipsAndTricks tips = host.activity.tips_screen;
        Camera2D camera = tips.object_holder_info.camera;
        camera.setZoom(0.5f);
        camera.position.set(0.2f, 0.2f);
        host.tap(menu.btn_tips_and_tricks, menu.object_holder_controls.camera);
        assertSame(tips, host.screen());
        assertEquals(1f, camera.zoom, 0);
        assertEquals(tips.obj_menu_background.getPosition().x, camera.position.x, 1e-6);
        assertEquals(tips.obj_menu_background.getPosition().y, camera.position.y, 1e-6);

        host.drag(new float[]{200, 300}, new float[]{150, 250}, 5);   // left and up: the view goes right and down
        assertEquals(0.5f + 50f / 320, camera.position.x, 1e-4);
        assertEquals(tips.WORLD_HEIGHT / 2 - 50f / 320, camera.position.y, 1e-4);

        host.touch(MotionEvent.ACTION_DOWN, 150, 221);
        twoFingers(host, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10);
        for (int d = 20; d <= 160; d += 10) {
            twoFingers(host, MotionEvent.ACTION_MOVE, d);   // spread: zoom in
        }
        assertEquals(camera.min_zoom, camera.zoom, 0);
        for (int d = 150; d >= 10; d -= 10) {
            twoFingers(host, MotionEvent.ACTION_MOVE, d);   // pinch: zoom out
        }
        assertEquals(camera.max_zoom, camera.zoom, 0);
        twoFingers(host, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10);
        host.touch(MotionEvent.ACTION_UP, 150, 221);

        host.tap(tips.obj_button_back_to_menu, tips.object_holder_menu.camera);
        assertSame(menu, host.screen());
        host.tap(menu.btn_tips_and_tricks, menu.object_holder_controls.camera);
        assertSame(tips, host.screen());
        host.back();
        assertSame(menu, host.screen());
        assertFalse(host.activity.isFinishing());
    }
}
