/*
 * Drives the disassembly mode through GameHost. One-finger drags on empty space pan the weapon
 * camera, and settings can invert that direction or hand panning to two fingers. Pinches zoom, and
 * a two-finger move pans, each within the camera's limits. A second test sends accelerometer
 * readings to slide a half-inserted part.
 */
package com.bravatro.pkm_game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.bravatro.gameframework.gl.Camera2D;
import com.bravatro.pkm_game.ScreenGL_Game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* The game's camera under one and two fingers on empty space, and the accelerometer's pull on a loose part */
@RunWith(RobolectricTestRunner.class)
public class GameCameraTest {

    @Test
    public void oneFingerPansTwoFingersZoomAndPanWithinTheLimits() {
        GameHost host = new GameHost();
        ScreenGL_Game game = TimedModesTest.start(host, menu -> menu.btn_game_disassembling).game;
        Camera2D camera = game.object_holder_weapon.camera;
        Settings settings = host.activity.getSettings();
        float x = camera.position.x, y = camera.position.y;

        // Without inversion the camera moves against the finger: a drag of 32 px to the right
        // moves position.x left by 0.1.
        host.drag(new float[]{20, 60}, new float[]{52, 60}, 4); // 32 px = 0.1 of the world's width
        assertEquals(x - 0.1f, camera.position.x, 1e-4f);
        // Inverted, the same drag moves the camera with the finger, back by 0.1 to x.
        settings.invert_move_1fingerMove = true;
        host.drag(new float[]{20, 60}, new float[]{52, 60}, 4);
        assertEquals(x, camera.position.x, 1e-4f);
        // With two_fingers_move on, a one-finger drag leaves the camera where it is.
        settings.two_fingers_move = true;
        host.drag(new float[]{20, 60}, new float[]{52, 60}, 4);
        assertEquals(x, camera.position.x, 1e-4f);
        settings.invert_move_1fingerMove = settings.two_fingers_move = false;
        // A 290 px drag would move about 0.9, but the position stops at its bound.
        host.drag(new float[]{20, 60}, new float[]{310, 60}, 10);
        assertEquals(0.25f, camera.position.x, 1e-4f); // the left end of its bounds at zoom 1
        // Drags on empty space do not start the game.
        assertEquals(GameState.BEGIN, game.game_state);

        // Each pinch spreads the fingers from 40 px apart to 320 px in 10 moves. Only the first
        // two pinches lift the fingers. The third keeps them down for the pan below.
        for (int pinch = 0; pinch < 3; pinch++) { // the fingers spread three times: zoom in, down to min_zoom
            host.touch(MotionEvent.ACTION_DOWN, 140, 200);
            PartMoves.touches(host, MotionEvent.ACTION_POINTER_DOWN, 1, new float[]{140, 200}, new float[]{180, 200});
            for (int i = 1; i <= 10; i++) {
                PartMoves.touches(host, MotionEvent.ACTION_MOVE, 0, new float[]{140 - 14 * i, 200}, new float[]{180 + 14 * i, 200});
            }
            assertTrue(camera.zoom < 1);
            if (pinch < 2) {
                PartMoves.touches(host, MotionEvent.ACTION_POINTER_UP, 1, new float[]{0, 200}, new float[]{320, 200});
                host.touch(MotionEvent.ACTION_UP, 0, 200);
            }
        }
        assertEquals(camera.min_zoom, camera.zoom, 1e-6f);
        for (int i = 1; i <= 30; i++) { // both move up far (not inverted: the camera goes with them) to its upper bound
            PartMoves.touches(host, MotionEvent.ACTION_MOVE, 0, new float[]{0, 200 - 40 * i}, new float[]{320, 200 - 40 * i});
        }
        // The upper bound of y is 0.75 of the frustum height above the lower-left offset, matching
        // the 0.25 lower bound of x above.
        assertEquals(0.75f * camera.frustumHeight + camera.camera_lowerleft_intent.y, camera.position.y, 1e-4f);
        assertTrue(camera.position.y > y);
    }

    @Test
    public void theHalfInsertedCleaningKitCaseSlidesWhenTheDeviceTiltsPastTheThreshold() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor must exist before GameHost is built, so Input finds it when constructed and
        // registers on resume.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GameHost host = new GameHost();
        PartMoves moves = TimedModesTest.start(host, menu -> menu.btn_game_disassembling);
        IInteractiveObject kit = moves.r.obj_penal;
        float home = kit.getPosition().y;
        // A drag of 0.03 down in 3 steps leaves the kit half inserted, below its home position.
        moves.down(kit, 0, 0).by(0, -0.03f, 3).up();
        assertEquals("preattached", String.valueOf((Object) moves.r.obj_penal.state));
        float half = kit.getPosition().y;
        assertTrue(half < home);

        tilt(sensors, 2f); // a fifth of g on the calibrated y axis (y_axis_num 1, multiplier -1): under the 0.3 threshold
        moves.settle();
        assertEquals(half, kit.getPosition().y, 0f);
        // Half of g is past the threshold: the kit slides in, becomes attached and returns exactly
        // to its home position.
        tilt(sensors, 5f);
        moves.settle();
        assertEquals("attached", String.valueOf((Object) moves.r.obj_penal.state));
        assertEquals(home, kit.getPosition().y, 0f);
    }

    static void tilt(SensorManager sensors, float y) {
        // Each call delivers one reading with only y set.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, y, 0}).build());
    }
}
