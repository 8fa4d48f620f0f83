/*
 * Contract for the objects that ObjectHolder keeps in a z-index-sorted list, updates and draws
 * each frame, and feeds touch-down, drag and touch-up events. ObjectHolder also asks each object
 * whether it may be moved, rotated or act together with another held object. Implementations
 * supply their own geometry, pivot, transparency and touch or movement bounds; the interface
 * itself holds no state.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.gl.PolygonBatcher;
import com.bravatro.gameframework.gl.SpriteBatcher;
import com.bravatro.gameframework.math.ObjectPoints;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;

public interface IInteractiveObject {
	public void update(float deltaTime);
	
	public boolean isAllowedToInterractOtherObject();
	public void setAllowedToInterractOtherObject(boolean flag);
	
	/**
	 * ObjectHolder passes a camera-adjusted position and treats true as this object taking hold of
	 * that pointer; it never offers the touch to an object whose isTouchedDown already returns
	 * true.
	 */
	public boolean onTouchDown(Vector2 point);
	public boolean isInteractiveMovable();
	public void Move(Vector2 velocity);
	public boolean isInteractiveRotateble();
	public void Rotate(float angle);
	public void Rotate(float delta_angle, float min_angle, float max_angle);
	public boolean isTouchedDown();
	public boolean onTouchUp(Vector2 point);
	public boolean isClicked();
	public int getZindex();
	public void setZindex(int zindex);

	public Vector2 getPosition();
	public void SetPosition(Vector2 pos);
	public void SetAngle(float new_angle);
	public float getAngle();
	public Vector2 getDirectionVector();	
	public float getWidth();
	public float getHeight();
	public int getWidthInPixels();
	public int getHeightInPixels();
	public Vector2 getPivot();
	public void setPivot(Vector2 pivot);
	public float getTransparent();
	public void setTransparent(float a);	
	public boolean draw(PolygonBatcher polygon_batcher, SpriteBatcher sprite_batcher);
	public void onResume();
	public ObjectPoints getObjectPoints();
	public ObjectZones getObjectZones();
	public Rectangle getTextureRect();
	public ObjectZones getTouchableBounds();
	public void setTouchableBounds(ObjectZones zones);
	public Rectangle getMovableBounds();
	public void setMovableBounds(Rectangle rect);
	public void SetBlinking(boolean blink);
	public boolean GetShowRectangles();
	public void SetShowRectangles(boolean flag);
}
