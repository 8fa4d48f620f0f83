/*
 * Models a part that rotates about a pivot on its left edge between 0 (toggled) and 20 (released).
 * While held, Move rotates it within that range; when let go below 20, update runs a rotation
 * spring with speed 720. CheckState sets isToggled below 15 degrees and clears it at 15 or more.
 * It plays the blocked sound when the part reaches 0 untoggled and rearms the sound at 20.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjKryuchok extends BaseDetail {
	
	RootDetail obj_root;
	public boolean isToggled;
	float TOGGLED_ANGLE;
	float RELEASED_ANGLE;
	ObjectZones touchableBounds;

	public ObjKryuchok(IScreen screen,RootDetail root) {
		super(screen,root,TextureManager.tex_region_pkm_kryuchok,126f,527f,1f);
		obj_root = root;
		setAllowedToInterractOtherObject(true);
		setZindex(-1);
		
		isToggled = false;
		TOGGLED_ANGLE = 0;
		RELEASED_ANGLE = 20f;
		// The pivot is at the left edge, 5 source pixels below the top.
		setPivot(Vector2.tmpVector.set(position).add(-getWidth()/2, getHeight()/2 - 5*obj_root.PIXEL_TO_WORLD_COEFF_H));
		
		touchableBounds = new ObjectZones(position,getTextureRect(),0);
		// This zone is far larger than the picture: 2.5 widths by 6 heights, starting 2.5 heights
		// below.
		touchableBounds.addRelative(new Rectangle(0.2f, -2.5f, 2.5f, 6f));
		setTouchableBounds(touchableBounds);
	}

	@Override
	public void FullDisconnectAction() {
		SetAngle(RELEASED_ANGLE);
	}

	@Override
	public void FullConnectAction() {
		SetAngle(RELEASED_ANGLE);
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if(!isTouchedDown() && angle<RELEASED_ANGLE){
			RotationSpring(deltaTime, 720f, TOGGLED_ANGLE, RELEASED_ANGLE);
		}
	}
	
	@Override
	public void CheckState(Vector2 moveDelta, float rotateDelta){
		// This runs before isToggled is refreshed below, so it reflects the previous call. The
		// sound fires only when the angle jumped from 15 or more straight to 0.
		if(!isToggled && angle == TOGGLED_ANGLE)
			SoundManager.kryuchok_blocked.playIfReady(1f);
		if(angle == RELEASED_ANGLE)
			SoundManager.kryuchok_blocked.setReadyToPlay();
		 
		if(angle<15 && !isToggled){
			isToggled = true;
		}
				
		if(angle>=15){
			isToggled = false;
		}
			
	}

	@Override
	public void Move(Vector2 delta) {
		if(isTouchedDown())
			FreeRotate(delta, TOGGLED_ANGLE, RELEASED_ANGLE);
	}

}
