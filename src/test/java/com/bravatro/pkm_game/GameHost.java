package com.bravatro.pkm_game;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.Camera2D;
import com.bravatro.standin.GLStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/* The game as a user runs it: Robolectric hosts MainActivityGL, the GL stand-in plays the GL thread's part */
class GameHost {
    final ActivityController<MainActivityGL> controller;
    final MainActivityGL activity;
    final GLStandIn gl;

    GameHost() {
        // setup() runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivityGL.class).setup();
        activity = controller.get();
        gl = new GLStandIn(activity);
        // The first surface makes the activity create its start screen.
        surfaceCreated();
    }

    void surfaceCreated() {
        gl.surfaceCreated(activity.glview.getWidth(), activity.glview.getHeight());
    }

    IScreen screen() {
        return activity.getCurrentScreen();
    }

    // one frame of a device: 16 ms pass on the clock the game reads
    void frame() {
        // This moves SystemClock.uptimeMillis(), so each frame's deltaTime is 0.016 s.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        gl.frame();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    // plays frames until the condition holds, for ten seconds at most
    void frameUntil(BooleanSupplier condition) {
        // This uses the wall clock, because each frame moves the game's clock by 16 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the game did not get there in time");
            }
            frame();
            Thread.yield();
        }
    }

    ScreenGL_MainMenu startMainMenu() {
        frameUntil(() -> screen() instanceof ScreenGL_MainMenu);
        return (ScreenGL_MainMenu) screen();
    }

    // one finger (pointer id 0) on the GL view
    void touch(int action, float x, float y) {
        fingers(action, 0, x, y);
    }

    // one MotionEvent through the activity's window, as a device delivers it, with the pointers given as id, x, y triples
    // in the GL view's pixels
    void fingers(int action, float... idXY) {
        int[] origin = new int[2];
        activity.glview.getLocationInWindow(origin);
        // idXY must hold whole triples; any values left over are ignored.
        int count = idXY.length / 3;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = (int) idXY[3 * i];
            at[i] = new MotionEvent.PointerCoords();
            // Events go through the window, so the GL view's offset in the window is added.
            at[i].x = origin[0] + idXY[3 * i + 1];
            at[i].y = origin[1] + idXY[3 * i + 2];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        // The event is recycled once it has been dispatched.
        event.recycle();
    }

    // the pixel that the camera shows the world point at (the inverse of Camera2D.touchToWorld)
    float[] toPixels(Camera2D camera, float worldX, float worldY) {
        // World y is flipped because pixel y grows downward. At zoom 1 with position x 0.5 and
        // width 1, world x 0.5 maps to the middle pixel.
        float width = camera.frustumWidth * camera.zoom, height = camera.frustumHeight * camera.zoom;
        return new float[]{(worldX - camera.position.x + width / 2) / width * activity.glview.getWidth(),
                (1 - (worldY - camera.position.y + height / 2) / height) * activity.glview.getHeight()};
    }

    // a touch down and up at the world point of a screen's menu camera, then a frame
    void tap(Camera2D camera, float worldX, float worldY) {
        float[] pixel = toPixels(camera, worldX, worldY);
        touch(MotionEvent.ACTION_DOWN, pixel[0], pixel[1]);
        touch(MotionEvent.ACTION_UP, pixel[0], pixel[1]);
        frame();
    }

    void tap(ScreenObjectGL object, Camera2D camera) {
        tap(camera, object.getPosition().x, object.getPosition().y);
    }

    // a touch down and up at the middle of a view of the layout, through the window, then a frame
    void tap(View view) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        activity.glview.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Without this, the view's click would not have run before the frame.
        shadowOf(Looper.getMainLooper()).idle(); // the view's click runs on the main looper
        frame();
    }

    // the pixel of a world point of the game's weapon: a touch is mapped by the menu camera, then by the weapon camera's zoomPosition
    float[] weaponPixels(ScreenGL_Game game, float worldX, float worldY) {
        Camera2D menu = game.object_holder_menu.camera, weapon = game.object_holder_weapon.camera;
        // This first undoes the weapon camera's offset and zoom, then the menu camera's mapping.
        return toPixels(menu, (worldX - weapon.camera_lowerleft_intent.x - weapon.position.x + menu.position.x) / weapon.zoom,
                (worldY - weapon.camera_lowerleft_intent.y - weapon.position.y + menu.position.y) / weapon.zoom);
    }

    // one finger put down at a pixel, moved to another in steps with a frame after each, and lifted
    void drag(float[] from, float[] to, int steps) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        frame();
        for (int i = 1; i <= steps; i++) {
            // The steps are evenly spaced: 4 steps from x 20 to x 52 move 8 px each.
            touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / steps, from[1] + (to[1] - from[1]) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
        frame();
    }

    void back() {
        // Back is sent as a press and a release, as a device sends it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    void stop() {
        // This runs the rest of the life cycle down to destroy.
        controller.pause().stop().destroy();
    }

    // the lines a text object shows
    static String text(ScreenObjectTextGL object) {
        StringBuilder text = new StringBuilder();
        try {
            // Each line object keeps its words in a private field named text; the lines are joined
            // with newlines.
            for (Object line : (List<?>) object.text_lines) {
                Field field = line.getClass().getDeclaredField("text");
                field.setAccessible(true);
                text.append(text.length() > 0 ? "\n" : "").append(field.get(line));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return text.toString();
    }
}
