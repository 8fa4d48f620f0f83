/*
 * Owns the scene's interactive objects, the two batchers and a 2D camera, and turns pointer events
 * into object manipulation or camera panning and zooming. Every event first goes to a
 * MultiTouchProcessor; pointers_objects then records which object each pointer holds, and
 * allPointersAreNull caches whether none does. Drags pan the camera when nothing suitable is held,
 * pinch-zoom with two or more fingers, and otherwise move the held object. Objects are drawn in
 * list order, so z-index order holds only after sortObjsByZindex.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.Camera2D;
import com.bravatro.gameframework.gl.PolygonBatcher;
import com.bravatro.gameframework.gl.SpriteBatcher;
import com.bravatro.gameframework.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ObjectHolder  {
	IScreen screen;
	
	ArrayList<IInteractiveObject> objects;
	SpriteBatcher sprite_batcher;
	PolygonBatcher polygon_batcher;
	Camera2D camera;
	Vector2 zoomedTouchPos;
    Vector2 zoomedPosSpeed;
    MultiTouchProcessor mtproc;
    ArrayList<IInteractiveObject> pointers_objects;
    boolean allPointersAreNull; // no pointer currently holds an object
	zIndexComparator zIndexComparator;
    
    public ObjectHolder(IScreen sc) {
    	screen = sc;    	
    	allPointersAreNull = true;
		objects = new ArrayList<IInteractiveObject>();
		sprite_batcher = new SpriteBatcher(screen.game.getGLGraphics());
		polygon_batcher = new PolygonBatcher(screen.game.getGLGraphics());
		camera = new Camera2D(screen.game.getGLGraphics(), Vector2.tmpVector.set(screen.getWorldWidth() / 2, screen.getWorldHeight() / 2), 
				   Vector2.tmpVector, screen.getWorldWidth(), screen.getWorldHeight());
		camera.min_zoom = 0.30f;
		
		zoomedTouchPos = new Vector2();
		zoomedPosSpeed = new Vector2();
		mtproc = new MultiTouchProcessor(screen.getWorldWidth(), screen.getWorldHeight());
		// Filled with nulls so every pointer index has a slot that set() can replace.
		pointers_objects = new ArrayList<IInteractiveObject>(mtproc.MAX_POINTERS);
		for(int i = 0; i < mtproc.MAX_POINTERS; i++)
		{
			pointers_objects.add(null);
		}
		
		zIndexComparator = new zIndexComparator();
    }
    
	public void sortObjsByZindex()
    {		
        // Ascending z-index puts higher values later in the list, so they are drawn last and
        // hit-tested first; the sort is stable, so equal z-indices keep insertion order.
        Collections.sort(objects, zIndexComparator);
    }				
    
	public void addObj(IInteractiveObject obj)
	{
		objects.add(obj);
	}
	
	public boolean delObj(ScreenObjectGL obj)
    {
		return objects.remove(obj);
    }
	
	public void update(float deltaTime)
	{
		for(int i = 0; i < objects.size(); i++)
			objects.get(i).update(deltaTime);
	}
	
	public boolean isTouchedDown(int pointer)
	{
		if(pointer < mtproc.MAX_POINTERS && pointer >= 0 && pointers_objects.get(pointer) != null) 
			return true;
		return false;
	}
	
	private void checkAllPointersAreNull()
	{
		allPointersAreNull = true;
		for(IInteractiveObject obj : pointers_objects)
		{
			if(obj != null)
			{
				allPointersAreNull = false;
				break;
			}
		}
	}
	
	public boolean onTouchDown(Vector2 touchPos, int pointer)
	{
		mtproc.onTouchDown(touchPos, pointer);
		// Objects are hit-tested with the camera-adjusted position, while the processor keeps the
		// raw touch.
		zoomedTouchPos.set(camera.zoomPosition(touchPos));

		if(pointer >= mtproc.MAX_POINTERS || pointer < 0) 
		{
			checkAllPointersAreNull();
			return false;
		}
		// A second finger may grab an object only while pointer 0 holds one; otherwise that finger
		// is left for camera gestures.
		if(pointer != 0 && pointers_objects.get(0) == null) 
		{
			checkAllPointersAreNull();
			return false;
		}
		
		// Searches from the end of the list so the object drawn on top wins, skipping any object
		// already held by another pointer; only the first object that accepts the touch is taken.
		if(pointers_objects.get(pointer) == null)
			for(int i = objects.size() - 1; i > -1; i--)
				if(!objects.get(i).isTouchedDown() && objects.get(i).onTouchDown(zoomedTouchPos))
				{
					pointers_objects.set(pointer, objects.get(i));
					checkAllPointersAreNull();
					return true;
				}			
		checkAllPointersAreNull();
		return false;
	}
	
    public void onDragged(Vector2 touchPos, int pointer, float deltaTime)
	{       
    	mtproc.onDrag(touchPos, pointer);
        float touch_num = mtproc.getTouchsNum();
        
        /* one finger on empty screen moves the camera */
        if(!((MainActivityGL)screen.game).getSettings().two_fingers_move &&  
        		(touch_num == 1 && allPointersAreNull))
        {
        	if(!((MainActivityGL)screen.game).getSettings().invert_move_1fingerMove)
        		camera.addPosition(mtproc.getPointerSpeed(0).mul(-1.0f));
        	else
        		camera.addPosition(mtproc.getPointerSpeed(0));
            return;                        
        }
    	else
        /* zoom & move screen mode */
        if((touch_num >= 2) &&
            (allPointersAreNull ||             
			 (pointers_objects.get(0) != null && pointers_objects.get(1) == null) ||
			 (pointers_objects.get(0) != null && pointers_objects.get(1) != null && 
		      (!pointers_objects.get(0).isAllowedToInterractOtherObject() || !pointers_objects.get(1).isAllowedToInterractOtherObject())) 			  
		    ))
		{
        	// Two or more fingers pan and zoom when nothing is held, when only pointer 0 holds an
        	// object, or when both hold objects and either refuses to interact; invert_coeff
        	// becomes 1 unless invert_move_2fingerMove is set.
        	int invert_coeff = -1;
        	if(!((MainActivityGL)screen.game).getSettings().invert_move_2fingerMove)
        		invert_coeff = 1;
        	
        	// Spreading the fingers gives a positive zoom speed, so the camera's zoom value is
        	// reduced by it.
        	camera.addZoom(-mtproc.getZoomSpeed(0, 1));
        	
        	// zoom centered by finger
        	Vector2.tmpVector.set(mtproc.getPointersAverragePosition()).sub(camera.frustumWidth / 2, camera.frustumHeight / 2).
        		nor().mul((mtproc.getZoomSpeed(0, 1) / 2) * invert_coeff);
        	// The camera also shifts along the unit vector from the view center toward the finger
        	// midpoint, by half the zoom speed.
        	camera.addPosition(Vector2.tmpVector);    
        	
        	// move screen
			camera.addPosition(mtproc.getPointersAverrageSpeed(0, 1).mul(invert_coeff));
		}   /* end zoom & move screen mode */
        /* simultaneous object moving & rotating  (works only if it is first touch on screen) */
		else 
		if(pointer == 0 && pointers_objects.get(0) != null && pointers_objects.get(1) == null)
		{
			int choosed_touch = 0; // 0, 1 indexes available
			
			// Finger speed is multiplied by the camera zoom to get the object's speed, e.g. a drag
			// of (10, 0) at zoom 0.5 moves the object by (5, 0).
			zoomedPosSpeed.set(mtproc.getPointerSpeed(0)).mul(camera.zoom);
			
			// rotate obj
			if(pointers_objects.get(choosed_touch).isInteractiveRotateble())			
				pointers_objects.get(choosed_touch).Rotate(mtproc.getRotateSpeed(0, 1)); // 0, 1 indexes always			
		
			// move obj	
			if(pointers_objects.get(choosed_touch).isInteractiveMovable())			
				pointers_objects.get(choosed_touch).Move(zoomedPosSpeed);
		}
        else if(pointer < mtproc.MAX_POINTERS && pointer >= 0 && pointers_objects.get(pointer) != null &&
        		(pointers_objects.get(pointer) == null ||        		
                 pointers_objects.get(pointer).isAllowedToInterractOtherObject()   ))
			{
			// Any other dragged pointer moves only the object it holds, and only if that object
			// allows interaction with others, using the same zoom scaling.
			zoomedPosSpeed.set(mtproc.getPointerSpeed(pointer)).mul(camera.zoom); 
			if(pointers_objects.get(pointer).isInteractiveMovable())				
				pointers_objects.get(pointer).Move(zoomedPosSpeed);
		}
	}	
	
	public void onTouchUp(Vector2 touchPos, int pointer)
	{
	    mtproc.onTouchUp(touchPos, pointer);

		// The held object receives its touch-up with the camera-adjusted position before the
		// pointer releases it.
		if(pointer < mtproc.MAX_POINTERS && pointer >= 0 && pointers_objects.get(pointer) != null)
		{		
			zoomedTouchPos.set(camera.zoomPosition(touchPos));
			pointers_objects.get(pointer).onTouchUp(zoomedTouchPos);
			pointers_objects.set(pointer, null);
		}			
		// Runs even when nothing was held, so the cached flag always matches pointers_objects.
		checkAllPointersAreNull();
	}
		
	public void draw()
	{
		// Camera matrices are set before batching, and both batchers stay open for the whole loop
		// so each object may add to either.
		camera.setViewportAndMatrices();
		sprite_batcher.beginBatch();
		polygon_batcher.beginBatch();
		for(IInteractiveObject obj : objects)
		    obj.draw(polygon_batcher, sprite_batcher);
		sprite_batcher.endBatch();
		polygon_batcher.endBatch();
	}
	
	public void onResume()
	{
		for(IInteractiveObject obj : objects)
		    obj.onResume();
	}
	
    class zIndexComparator implements Comparator<IInteractiveObject> 
    {
    	@Override
    	public int compare(IInteractiveObject o1, IInteractiveObject o2) 
    	{
            return o1.getZindex() > o2.getZindex() ? 
            		1: o1.getZindex() < o2.getZindex() ? -1 : 0;
    	}
    }    
}
