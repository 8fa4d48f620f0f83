/*
 * Models a part that slides left along a 10-source-pixel track. It has no touch zones, and
 * setPositionPercent sets its position. When the root's bullet lenta is attached, each call also
 * passes the percent to the lenta and sets the korob and krishka overlays from the lenta's ammo
 * count. Reaching 1 marks the lenta as held; returning to 0 after that removes one round and
 * recalculates the back lenta's view.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.TextureManager;

public class ObjPodavatel extends BaseDetail {

	RootDetail obj_root;
	Vector2 attachPosition;
	float positionPercent;
	boolean isLentaHold;
	
	Rectangle movableBounds;
	
	public ObjPodavatel(IScreen screen,RootDetail root) {
		super(screen,root,TextureManager.tex_region_pkm_podavatel,28f,741f,1f);
		obj_root = root;
		positionPercent = 0;
		setZindex(1);
		
		getTouchableBounds().clear();
		attachPosition = new Vector2(position.x,position.y);
		isLentaHold = false;
		
		// Starts 10 source pixels left of the start with zero height, giving a horizontal track
		// whose width setPositionPercent scales.
		movableBounds = new Rectangle(position.x - 10*root.PIXEL_TO_WORLD_COEFF_W,position.y,10*root.PIXEL_TO_WORLD_COEFF_W,0);
		setMovableBounds(movableBounds);
	}
	
	public float getPositionPercent(){
		return positionPercent;
	}
	
	public void setPositionPercent(float percent){
		positionPercent = percent;
		// Percent 0 is the start and 1 is the left end. For example, 0.5 on a 10-pixel track
		// shifts the part 5 pixels left.
		SetPosition(Vector2.tmpVector.set(attachPosition).add(-movableBounds.width*percent,0));

		if(obj_root.obj_bullet_lenta.state==ObjBulletLenta.State.attached){
			if(percent==0){
				obj_root.obj_bullet_lenta.setAttachedPercent(0);
				// The hold set at 1 is released here, taking one round off the lenta, so each
				// 0→1→0 cycle uses one round.
				if(isLentaHold){
					isLentaHold = false;
					obj_root.obj_bullet_lenta.incAmmoSize(-1);
					obj_root.obj_bullet_lenta_back.calcLentaView();
					
				}
						
				// The threshold is >= 6 here but > 6 at percent 1. So with ammo_size 6 the korob
				// overlay shows low at 0 but is hidden at 1.
				if(obj_root.obj_bullet_lenta.ammo_size>=6)
					obj_root.obj_korob.setShtorkaState(0);
				else
					obj_root.obj_korob.setShtorkaState(-1);
				
				if(obj_root.obj_krishka.state == ObjKrishka.State.closed && obj_root.obj_bullet_lenta.ammo_size>3)
					obj_root.obj_krishka.setShtorkaState(0);
				else
					obj_root.obj_krishka.setShtorkaState(-1);
			}
			if(percent==1){
				obj_root.obj_bullet_lenta.setAttachedPercent(1);
				if(!isLentaHold)
					isLentaHold = true;
				
				if(obj_root.obj_bullet_lenta.ammo_size>6)
					obj_root.obj_korob.setShtorkaState(0);
				else
					obj_root.obj_korob.setShtorkaState(-1);
				
				if(obj_root.obj_krishka.state == ObjKrishka.State.closed && obj_root.obj_bullet_lenta.ammo_size>3)
					obj_root.obj_krishka.setShtorkaState(0);
				else
					obj_root.obj_krishka.setShtorkaState(-1);
			}
			// Once a hold is set, intermediate percents leave the lenta untouched until 0 is
			// reached. Without a hold, the lenta follows the percent and both overlays switch to
			// high when the counts allow.
			if(!isLentaHold){
				obj_root.obj_bullet_lenta.setAttachedPercent(percent);
				if(percent>0 && percent<1){
					if(obj_root.obj_bullet_lenta.ammo_size>6)
						obj_root.obj_korob.setShtorkaState(1);
					else
						obj_root.obj_korob.setShtorkaState(-1);
					
					if(obj_root.obj_krishka.state == ObjKrishka.State.closed && obj_root.obj_bullet_lenta.ammo_size>3)
						obj_root.obj_krishka.setShtorkaState(1);
					else
						obj_root.obj_krishka.setShtorkaState(-1);
				}
			}
		}
		
	}

}
