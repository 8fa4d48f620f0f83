/*
 * An Android view touch listener that also exposes per-pointer touch state and the queued touch
 * events.
 */
package com.bravatro.gameframework;

import android.view.View;

import java.util.List;

public interface ITouchHandler extends View.OnTouchListener {

    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public List<IInput.TouchEvent> getTouchEvents();

}
