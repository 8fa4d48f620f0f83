/*
 * Builds a screen object sized and placed from a RootDetail's texture rectangle and position. It
 * has rotation, movement and interaction with other objects switched off, and Move does nothing.
 * Its touch area is made of four rectangles laid over the texture, so it catches touches on those
 * regions while staying in place.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.ScreenObjectGL;

public class ObjHoldMoveDummy extends ScreenObjectGL {

	ObjectZones touchableBounds;
	
	public ObjHoldMoveDummy(IScreen screen, RootDetail root) {
		super(screen);
		float w = root.getTextureRect().width;
		float h = root.getTextureRect().height;
		float x = root.getPosition().x;
		float y = root.getPosition().y;
		init(x,y,w,h);
	}
	
	@Override
	protected void init(float x, float y, float w, float h){
		super.init(x,y,w, h);
		
		canInteractiveRotate = false;
		canInteractiveMove = false;
		setAllowedToInterractOtherObject(false);
		
		// Rectangles passed to addRelative are relative to the texture rectangle, so 1 means a
		// full width or height. Values below 0 or above 1, such as -0.05 or 0.95 + 0.35, reach
		// past the picture's edge.
		touchableBounds = new ObjectZones(position,getTextureRect(),0);
		touchableBounds.addRelative(new Rectangle(0.1f, -0.05f, 0.8f, 0.35f));
		touchableBounds.addRelative(new Rectangle(0.0f, 0.3f, 0.6f, 0.65f));
		touchableBounds.addRelative(new Rectangle(0.1f, 0.95f, 0.4f, 0.35f));
		touchableBounds.addRelative(new Rectangle(0.6f, 0.4f, 0.4f, 0.2f));
		setTouchableBounds(touchableBounds);
		
	}

	@Override
	public void Move(Vector2 delta) {

	}

}
