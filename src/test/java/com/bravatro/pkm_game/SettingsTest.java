/*
 * Tests the settings screen reached from the main menu: its four checkboxes, the preferences they
 * write, and the accelerometer calibration done in three taps of Next. openSettings builds a new
 * host, shows the main menu and taps the settings button. next puts one accelerometer reading to
 * the sensor listeners before tapping Next, so each calibration step sees the pose given for it.
 * Both tests read the application's default SharedPreferences. The first test expects a second
 * host, started after the first is stopped, to load what the first saved.
 */
package com.bravatro.pkm_game;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The Robolectric application's sensor manager. shadowOf on it sends events to listeners and
     * adds sensors.
     */
    final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    /**
     * A sensor built without a device. Only the calibration test adds it to the manager; the
     * toggle test never sends sensor events.
     */
    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    GameHost openSettings() {
        GameHost host = new GameHost();
        ScreenGL_MainMenu menu = host.startMainMenu();
        host.tap(menu.btn_settings, menu.object_holder_controls.camera);
        return host;
    }

    // the device held still with these accelerometer values while Next is tapped
    void next(GameHost host, float x, float y, float z) {
        // The reading reaches only listeners registered with the manager. Its values are x, y and
        // z in that order.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
        ScreenGL_Calibration settings = host.activity.calibration_screen;
        host.tap(settings.btn_next_step, settings.object_holder_controls.camera);
    }

    /**
     * The order here pairs index by index with the preference keys in the first test, so toggle i
     * is checked against key i.
     */
    static ScreenObjectToggleGL[] toggles(ScreenGL_Calibration settings) {
        return new ScreenObjectToggleGL[]{settings.obj_checkbox_show_fps, settings.obj_checkbox_invert_1finger_move,
                settings.obj_checkbox_invert_2finger_move, settings.obj_checkbox_two_fingers_move};
    }

    @Test
    public void eachToggleFlipsItsPictureIsSavedAtOnceAndReadBackAtTheNextStart() {
        GameHost host = openSettings();
        ScreenGL_Calibration settings = host.activity.calibration_screen;
        ScreenObjectToggleGL[] toggles = toggles(settings);
        String[] keys = {"show_fps", "invert_move_1fingerMove", "invert_move_2fingerMove", "two_fingers_move"};
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (int i = 0; i < toggles.length; i++) {
            // Each toggle starts with the unchecked picture, so one tap must check it. The saved
            // value is the string "true", read back with getString.
            assertSame(TextureManager.tex_region_menu_not_ok, toggles[i].texture_region);
            host.tap(toggles[i], settings.object_holder_controls.camera);
            assertSame(TextureManager.tex_region_menu_ok, toggles[i].texture_region);
            assertEquals("true", prefs.getString(keys[i], null));
        }
        // Back leads to the main menu. Stopping the host lets the next host start anew and load
        // the saved preferences.
        host.back();
        assertSame(host.activity.main_screen, host.screen());
        host.stop();

        GameHost next = openSettings();
        Settings read = next.activity.getSettings();
        // Every flag must be set, since each of the four toggles was tapped exactly once.
        assertTrue(read.show_fps && read.invert_move_1fingerMove && read.invert_move_2fingerMove && read.two_fingers_move);
        for (ScreenObjectToggleGL toggle : toggles(next.activity.calibration_screen)) {
            assertSame(TextureManager.tex_region_menu_ok, toggle.texture_region);
        }
    }

    @Test
    public void calibrationInThreeTapsOfNextSavesTheAxisEachStepWasHeldAlongWithItsSignThenExitReturns() {
        // The accelerometer is added before the screen opens, so the readings sent by next have a
        // listener to reach.
        shadowOf(sensors).addSensor(accelerometer);
        GameHost host = openSettings();
        ScreenGL_Calibration settings = host.activity.calibration_screen;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // x step pose, y step pose (x, y, z each), saved x_axis_num x_axis_multiplier y_axis_num y_axis_multiplier
        // (the last: y beats x at the first step and x beats y at the second, but z is the strongest at both)
        float[][] poses = {{1.2f, -9.5f, 2f, 9.6f, 0.5f, 1.5f}, {9.5f, 1f, 2f, 0.5f, -9.6f, 1f}, {1f, 0.5f, -9.7f, 0.5f, 1f, -9.7f},
                {1f, 3f, -9.6f, 3f, 1f, 9.6f}};
        // Axis numbers are 0, 1 and 2 for x, y and z, picked by the largest absolute value. The x
        // multiplier is minus that value's sign, and the y multiplier is its sign. For example,
        // the second row's x pose (9.5, 1, 2) gives axis 0 with -1, and its y pose (0.5, -9.6, 1)
        // gives axis 1 with -1, hence "0 -1 1 -1".
        String[] saved = {"1 1 0 1", "0 -1 1 -1", "2 1 2 -1", "2 1 2 1"};
        for (int i = 0; i < poses.length; i++) {
            // The first Next, held flat, starts the calibration and shows the x prompt. The flat
            // values play no part in the saved result.
            next(host, 0, 0, 9.8f);
            assertTrue(settings.obj_x.isVisible);
            next(host, poses[i][0], poses[i][1], poses[i][2]);
            assertTrue(settings.obj_y.isVisible);
            next(host, poses[i][3], poses[i][4], poses[i][5]);
            assertEquals(saved[i], prefs.getString("x_axis_num", null) + " " + prefs.getString("x_axis_multiplier", null)
                    + " " + prefs.getString("y_axis_num", null) + " " + prefs.getString("y_axis_multiplier", null));
            // After the third tap the checkboxes show again, so the next round of the loop starts
            // from the same screen.
            assertTrue(settings.obj_checkbox_show_fps.isVisible);
        }
        host.tap(settings.obj_button_back_to_menu, settings.object_holder_controls.camera);
        assertSame(host.activity.main_screen, host.screen());
    }
}
