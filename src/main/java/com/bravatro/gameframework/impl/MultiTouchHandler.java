/*
 * Turns the view's MotionEvents into TouchEvent objects and keeps the last position and down state
 * of each pointer id. onTouch fills touchEventsBuffer as events arrive, and the game's
 * getTouchEvents moves them into touchEvents, handing over the events since its previous call.
 * Every method synchronizes on the handler, since touches and polling may come from different
 * threads. Pointer ids of 10 or more are dropped.
 */
package com.bravatro.gameframework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.bravatro.gameframework.IInput.TouchEvent;
import com.bravatro.gameframework.ITouchHandler;

import java.util.ArrayList;
import java.util.List;

/*
    Keeps the touches of the view, up to MAX_TOUCHPOINTS pointers
    Each event carries the previous position of its pointer in x_prev, y_prev
    getTouchEvents() hands over the events since its last call
 */
public class MultiTouchHandler implements ITouchHandler {
    static final int MAX_TOUCHPOINTS = 10;
    /**
     * Indexed by pointer id, not by the pointer's index within one event.
     */
    boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
    int[] touchX = new int[MAX_TOUCHPOINTS];
    int[] touchY = new int[MAX_TOUCHPOINTS];
    /**
     * This list is returned to callers and reused; its contents are replaced on the next
     * getTouchEvents call.
     */
    List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

    public MultiTouchHandler(View view) {
        view.setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            // The masked action strips the pointer index bits, so ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP compare equal to the constants below.
            int action = event.getActionMasked();
            for (int i = 0; i < event.getPointerCount(); i++) {
                // a move or a cancel reports every pointer, the other actions only the one that changed
                if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL && i != event.getActionIndex()) {
                    continue;
                }
                // The id stays with a finger across events, while the index i can shift as other
                // fingers lift.
                int pointer = event.getPointerId(i);
                if (pointer >= MAX_TOUCHPOINTS) {
                    continue;
                }
                TouchEvent touchEvent = new TouchEvent();
                touchEvent.pointer = pointer;
                // The previous position is read before the arrays are overwritten with the new
                // one.
                touchEvent.x_prev = touchX[pointer];
                touchEvent.y_prev = touchY[pointer];
                touchEvent.x = touchX[pointer] = (int) event.getX(i);
                touchEvent.y = touchY[pointer] = (int) event.getY(i);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchEvent.type = TouchEvent.TOUCH_DOWN;
                        // A new touch has no earlier position, so prev is set to the current one
                        // instead of what was left from this id's last touch; a down at (40, 80)
                        // reports prev (40, 80).
                        touchEvent.x_prev = touchEvent.x;
                        touchEvent.y_prev = touchEvent.y;
                        isTouched[pointer] = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchEvent.type = TouchEvent.TOUCH_UP;
                        isTouched[pointer] = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                        break;
                    // Other actions are not queued, though the stored position of this pointer has
                    // already been updated above.
                    default:
                        continue;
                }
                touchEventsBuffer.add(touchEvent);
            }
            // Returning true consumes the event, so the view keeps receiving the rest of the
            // gesture.
            return true;
        }
    }

    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            // Ids outside 0..9 give false here and 0 from the position getters instead of
            // throwing.
            return pointer >= 0 && pointer < MAX_TOUCHPOINTS && isTouched[pointer];
        }
    }

    public int getTouchX(int pointer) {
        synchronized (this) {
            return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchX[pointer] : 0;
        }
    }

    public int getTouchY(int pointer) {
        synchronized (this) {
            return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchY[pointer] : 0;
        }
    }

    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }
}
