/*
 * Tracks up to ten pointers and derives from their last two positions a per-pointer speed, a
 * two-finger midpoint, a rotation delta and a pinch zoom value. Each slot owns two preallocated
 * vectors; touchs and prev_touchs hold references into those pools, or null while the pointer is
 * up, so events never allocate. ObjectHolder feeds it every down, drag and up event before reading
 * values. The speed and midpoint getters return the shared Vector2.tmpVector, which the next such
 * call overwrites.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.math.Vector2;

import java.util.ArrayList;

public class MultiTouchProcessor  {
    float WORLD_WIDTH, WORLD_HEIGHT;
	final public int MAX_POINTERS = 10;
	
	ArrayList<Vector2> touchs;
	ArrayList<Vector2> prev_touchs;
	ArrayList<Vector2> pointers_pull;
	ArrayList<Vector2> prev_pointers_pull;

	public MultiTouchProcessor(float wid, float hgt)
	{
		WORLD_WIDTH = wid;
		WORLD_HEIGHT = hgt;
		touchs = new ArrayList<Vector2>(MAX_POINTERS);
		prev_touchs = new ArrayList<Vector2>(MAX_POINTERS);
		pointers_pull = new ArrayList<Vector2>(MAX_POINTERS);
		prev_pointers_pull = new ArrayList<Vector2>(MAX_POINTERS);
		for(int i = 0; i < MAX_POINTERS; i++)
		{
			touchs.add(null);
			prev_touchs.add(null);
			pointers_pull.add(new Vector2());
			prev_pointers_pull.add(new Vector2());
		}
	}
	
	public void onTouchDown(Vector2 touchPos, int pointer)
	{
		// Indices outside 0..MAX_POINTERS-1 are dropped here and by the other event methods.
		if(pointer >= MAX_POINTERS || pointer < 0) return;
		pointers_pull.get(pointer).set(touchPos);
		prev_pointers_pull.get(pointer).set(touchPos);
		
		// Both lists refer to the same current vector, so this pointer's speed reads zero until
		// its first drag.
		touchs.set(pointer, pointers_pull.get(pointer));
		prev_touchs.set(pointer, pointers_pull.get(pointer));
	}
	
	public void onDrag(Vector2 touchPos, int pointer)
	{
		if(pointer >= MAX_POINTERS || pointer < 0) return;
		// only this pointer moved since the last event: the others keep no speed
		for(int i = 0; i < MAX_POINTERS; i++)
			prev_pointers_pull.get(i).set(pointers_pull.get(i));
		pointers_pull.get(pointer).set(touchPos);
		
		touchs.set(pointer, pointers_pull.get(pointer));
		// prev_touchs now refers to the copied previous position; e.g. pointer 0 at (10, 20)
		// dragged to (13, 24) gives a speed of (3, 4).
		prev_touchs.set(pointer, prev_pointers_pull.get(pointer));
	}
	
	public void onTouchUp(Vector2 touchPos, int pointer)
	{
		if(pointer >= MAX_POINTERS || pointer < 0) return;
		// Only the references are cleared; the pool vectors stay for reuse on the next touch-down.
		touchs.set(pointer, null);
		prev_touchs.set(pointer, null);
	}
	
	public int getTouchsNum()
	{
		int touch_num = 0;	
		for(Vector2 touch : touchs)
			if(touch != null) ++touch_num;
		return touch_num;
	}
	
	public Vector2 getPointerPosition(int pointer)
	{
		if(pointer >= MAX_POINTERS || pointer < 0) return null;
		// Returns the live pool vector, not a copy, so it changes with later events.
		return touchs.get(pointer);
	}
	
	/**
	 * Only pointers 0 and 1 count: the midpoint of both, else the one that is down; with neither
	 * down the shared vector comes back holding whatever it last held.
	 */
	public Vector2 getPointersAverragePosition()
	{
		if(touchs.get(0) != null && touchs.get(1) != null)
		{
			float x = (touchs.get(0).x + touchs.get(1).x) / 2.0f;
			float y = (touchs.get(0).y + touchs.get(1).y) / 2.0f;
			Vector2.tmpVector.set(x, y);
		}
		else
		{
			if(touchs.get(0) != null)
				Vector2.tmpVector.set(touchs.get(0));
			else if(touchs.get(1) != null)
				Vector2.tmpVector.set(touchs.get(1));
		}
		return Vector2.tmpVector;
	}
	
	public Vector2 getPointerSpeed(int pointer)
	{
		if(pointer < MAX_POINTERS && pointer >= 0)
		{
			Vector2.tmpVector.set(0, 0);
			if(touchs.get(pointer) != null)
				Vector2.tmpVector.set(touchs.get(pointer)).sub(prev_touchs.get(pointer));
			return Vector2.tmpVector;
		}
		return Vector2.nullVector;
	}
	
	public Vector2 getPointersAverrageSpeed(int pointer1, int pointer2)
	{
		if(pointer1 < MAX_POINTERS && pointer1 >= 0 && pointer2 < MAX_POINTERS && pointer2 >= 0)
		{
			Vector2.tmpVector.set(0, 0);
			// Averages the two per-pointer speeds, e.g. (4, 0) and (2, 2) give (3, 1); if either
			// pointer is up the result is zero.
			if(touchs.get(pointer1) != null && touchs.get(pointer2) != null)
				Vector2.tmpVector.set(touchs.get(pointer1)).sub(prev_touchs.get(pointer1))
			    .add(touchs.get(pointer2)).sub(prev_touchs.get(pointer2)).mul(0.5f);
			return Vector2.tmpVector;
		}
		return Vector2.nullVector;
	}	
	
	public float getRotateSpeed(int pointer1, int pointer2)
	{
		float angle = 0.0f, prev_angle = 0.0f;
		// Unlike the vector getters this does no range check, so both indices must be valid; the
		// result is zero unless both pointers are down.
		if(touchs.get(pointer1) != null && touchs.get(pointer2) != null)
		{
			angle = Vector2.tmpVector.set(touchs.get(pointer2)).sub(touchs.get(pointer1)).angle();
			prev_angle = Vector2.tmpVector.set(prev_touchs.get(pointer2)).sub(prev_touchs.get(pointer1)).angle();					
		}		
		return angle - prev_angle;
	}
	
	public float getZoomSpeed(int pointer1, int pointer2)
	{
		float dist = 0.0f, prev_dist = 0.0f;
		if(touchs.get(pointer1) != null && touchs.get(pointer2) != null)
		{
			dist = touchs.get(pointer1).dist(touchs.get(pointer2));
			prev_dist = prev_touchs.get(pointer1).dist(prev_touchs.get(pointer2));
			// The distance change is divided by the larger world side and halved, e.g. fingers
			// moving apart from 40 to 56 in an 800-unit world give 16 / 800 / 2 = 0.01.
			return (dist - prev_dist) / Math.max(WORLD_WIDTH, WORLD_HEIGHT) / 2.0f;
		}
		return 0.0f;
	}
}
