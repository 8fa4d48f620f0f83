/*
 * Gathers the view's input for the game loop. Keys arrive through onKey, which records the pressed
 * state and queues each event in a buffer. getKeyEvents moves that buffer into the list it
 * returns, and both sides hold the instance lock because they run on different threads. Touches go
 * to a MultiTouchHandler on the same view. Accelerometer values are copied on each sensor callback
 * while the listener is registered, between resume and pause.
 */
package com.bravatro.gameframework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.bravatro.gameframework.IInput;
import com.bravatro.gameframework.ITouchHandler;

import java.util.ArrayList;
import java.util.List;

/*
    Input of the view: keys (the view takes the focus), touches and the accelerometer
    getKeyEvents() and getTouchEvents() hand over the events since their last call
 */
public class Input implements IInput, View.OnKeyListener, SensorEventListener {
    ITouchHandler touchHandler;
    /**
     * Indexed by key code. Codes outside 0 to 127 still produce events but keep no pressed state.
     */
    boolean[] pressedKeys = new boolean[128];
    List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
    /**
     * Filled by onKey. keyEvents is the list handed to callers and is reused, so its contents last
     * only until the next getKeyEvents call.
     */
    List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();
    float[] accel = new float[3];
    /**
     * Stays 0, and accel stays all zeros, when the device has no accelerometer.
     */
    float accelMaxValue;
    SensorManager manager;
    Sensor accelerometer;

    public Input(Context context, View view) {
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        touchHandler = new MultiTouchHandler(view);

        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            accelMaxValue = accelerometer.getMaximumRange();
        }
    }

    // the accelerometer is listened to only while the activity is resumed
    public void resume() {
        if (accelerometer != null) {
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        manager.unregisterListener(this);
    }

    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        // ACTION_MULTIPLE events are not queued. Every path returns false, so the event is not
        // consumed and goes on to the view and the activity, where the back key is handled.
        if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE) {
            return false;
        }
        synchronized (this) {
            KeyEvent keyEvent = new KeyEvent();
            keyEvent.keyCode = keyCode;
            // getUnicodeChar gives 0 for keys that have no character.
            keyEvent.keyChar = (char) event.getUnicodeChar();
            boolean isDown = event.getAction() == android.view.KeyEvent.ACTION_DOWN;
            // Any action other than ACTION_DOWN counts as a release.
            keyEvent.type = isDown ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
            if (keyCode >= 0 && keyCode < pressedKeys.length) {
                pressedKeys[keyCode] = isDown;
            }
            keyEventsBuffer.add(keyEvent);
        }
        return false;
    }

    public boolean isKeyPressed(int keyCode) {
        synchronized (this) {
            return keyCode >= 0 && keyCode < pressedKeys.length && pressedKeys[keyCode];
        }
    }

    public List<KeyEvent> getKeyEvents() {
        synchronized (this) {
            // For example, three events between two calls come back as those three, and the buffer
            // is left empty. A call with nothing new returns an empty list.
            keyEvents.clear();
            keyEvents.addAll(keyEventsBuffer);
            keyEventsBuffer.clear();
            return keyEvents;
        }
    }

    public boolean isTouchDown(int pointer) {
        return touchHandler.isTouchDown(pointer);
    }

    public int getTouchX(int pointer) {
        return touchHandler.getTouchX(pointer);
    }

    public int getTouchY(int pointer) {
        return touchHandler.getTouchY(pointer);
    }

    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }

    public void onSensorChanged(SensorEvent event) {
        // Only x, y and z are copied, in m/s².
        System.arraycopy(event.values, 0, accel, 0, 3);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public float getAccelX() {
        return accel[0];
    }

    public float getAccelY() {
        return accel[1];
    }

    public float getAccelZ() {
        return accel[2];
    }

    /**
     * Axis 0, 1 or 2 matches X, Y or Z.
     */
    public float getAccelN(int axe) {
        return accel[axe];
    }

    public float getAccelMaxValue() {
        return accelMaxValue;
    }
}
