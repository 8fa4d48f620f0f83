/*
 * Robolectric tests of the activity's IInput. Key events dispatched to the activity and touches
 * sent through GameHost.fingers are queued, then drained by getKeyEvents and getTouchEvents. Each
 * touch event carries the pointer id and the last position seen for that same id. The
 * accelerometer listener is registered with the SensorManager only while the controller keeps the
 * activity resumed.
 */
package com.bravatro.pkm_game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bravatro.gameframework.IInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputTest {

    @Test
    public void keysAndTouchesOfTheGLViewAreHandedOverOnceWithThePreviousPositionOfTheSamePointer() {
        GameHost host = new GameHost();
        host.startMainMenu();
        IInput input = host.activity.getInput();
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        List<IInput.KeyEvent> keys = input.getKeyEvents();
        assertEquals(2, keys.size());
        assertEquals(IInput.KeyEvent.KEY_DOWN, keys.get(0).type);
        assertEquals(IInput.KeyEvent.KEY_UP, keys.get(1).type);
        assertEquals(KeyEvent.KEYCODE_BACK, keys.get(1).keyCode);
        // A second read is empty: each event is handed over once.
        assertTrue(input.getKeyEvents().isEmpty());

        // The pointer index sits above ACTION_POINTER_INDEX_SHIFT, so this marks index 1, the
        // second finger, for POINTER_DOWN. fingers takes (id, x, y) triples.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        host.fingers(MotionEvent.ACTION_DOWN, 0, 10, 20);
        host.fingers(MotionEvent.ACTION_POINTER_DOWN | second, 0, 10, 20, 1, 100, 200);
        host.fingers(MotionEvent.ACTION_MOVE, 0, 15, 25, 1, 110, 210);
        // With no index bits, POINTER_UP refers to index 0, so pointer id 0 is the one lifted.
        host.fingers(MotionEvent.ACTION_POINTER_UP, 0, 16, 26, 1, 110, 210);   // the first finger goes up first
        // Once id 0 is gone, id 1 is alone at index 0, yet its events still report pointer 1.
        host.fingers(MotionEvent.ACTION_MOVE, 1, 120, 220);
        host.fingers(MotionEvent.ACTION_UP, 1, 121, 221);
        List<String> seen = new ArrayList<String>();
        for (IInput.TouchEvent e : input.getTouchEvents()) {
            seen.add(e.type + " " + e.pointer + " " + e.x + "," + e.y + " from " + e.x_prev + "," + e.y_prev);
        }
        // Type codes here are 0 down, 1 up and 2 move. A down reports its own point as the
        // previous one. The two-finger MOVE yields one event per pointer, each taken from that
        // id's last point: 0 goes from 10,20 to 15,25, and 1 goes from 100,200 to 110,210.
        // POINTER_UP of id 0 is reported at 16,26 from 15,25.
        assertEquals("[0 0 10,20 from 10,20, 0 1 100,200 from 100,200, 2 0 15,25 from 10,20, 2 1 110,210 from 100,200, "
                + "1 0 16,26 from 15,25, 2 1 120,220 from 110,210, 1 1 121,221 from 120,220]", seen.toString());
        // After the last up, neither pointer id is reported as down.
        assertTrue(input.getTouchEvents().isEmpty() && !input.isTouchDown(0) && !input.isTouchDown(1));
    }

    @Test
    public void theAccelerometerIsListenedToOnlyWhileTheActivityIsResumed() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow sensor manager before the host builds the
        // activity, so the input has a sensor to register for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GameHost host = new GameHost();
        // The IInput object is itself the sensor listener, so it is looked up in the manager's
        // listeners.
        SensorEventListener input = (SensorEventListener) host.activity.getInput();
        assertTrue(shadowOf(sensors).hasListener(input));
        // The controller's pause and resume drive the activity lifecycle, which unregisters and
        // then re-registers the listener.
        host.controller.pause();
        assertFalse(shadowOf(sensors).hasListener(input));
        host.controller.resume();
        assertTrue(shadowOf(sensors).hasListener(input));
    }
}
