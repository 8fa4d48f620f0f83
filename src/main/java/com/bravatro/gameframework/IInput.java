/*
 * Exposes input in two ways: as polled state (key pressed, touch down and coordinates per pointer
 * index, accelerometer readings) and as lists of event records. The records are plain mutable
 * classes with public fields, and their int type field sits beside constants for down, up and, for
 * touches, dragged.
 */
package com.bravatro.gameframework;

import java.util.List;

public interface IInput {

    public static class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;
        public int type;
        public int keyCode;
        public char keyChar;
    }

    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;
        public int type;
        public int x, y, pointer;
        public int x_prev, y_prev;
    }

    public boolean isKeyPressed(int keyCode);

    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public float getAccelX();

    public float getAccelY();

    public float getAccelZ();

    public float getAccelMaxValue();

    public float getAccelN(int axe);

    public List<KeyEvent> getKeyEvents();

    public List<TouchEvent> getTouchEvents();

}
