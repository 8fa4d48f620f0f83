/*
 * Models a part that switches between attached and detached. Dragging right while the root's
 * bullet lenta is detached detaches it. Dragging left with its connection point inside the root's
 * connectKorobZone reattaches it. Each switch sets z-order, texture and the overlay, disconnects
 * the lenta from the priemnik and asks the root to recalculate its connected status. Move frees
 * the part only while the lenta is detached, so the lenta has to come off first.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjKorob extends BaseDetail {

	enum State {detached,attached};
	RootDetail obj_root;
	public State state;
	Vector2 attachPosition;
	Vector2 connectionPoint;
	
	ObjectZones touchableBounds;
	Rectangle detachedMovableBounds;
	
	public ObjKorob(IScreen screen,RootDetail root) {
		super(screen,root, TextureManager.tex_region_pkm_korob_attached,126f,683f, 1f);
		obj_root = root;
		setZindex(50);
		
		state = State.attached;
		// Kept so Attach can snap the part back to exactly this spot.
		attachPosition = new Vector2(position.x,position.y);
		// Placed 6 source pixels right of the left edge and 3 above the centre, converted by the
		// root's pixel-to-world factors. It is registered in the object's point set and is the
		// point CheckState tests against connectKorobZone.
		connectionPoint = new Vector2(position.x - getWidth()/2 + 6*root.PIXEL_TO_WORLD_COEFF_W, position.y + 3*root.PIXEL_TO_WORLD_COEFF_H);
		getObjectPoints().addPoint(connectionPoint);
		
		touchableBounds = new ObjectZones(position,getTextureRect(),0);
		touchableBounds.addRelative(new Rectangle(0, 0f, 1f, 1f));
		setTouchableBounds(touchableBounds);
		
		// Width equals the part's height and height is zero, so the allowed travel is only along
		// x.
		detachedMovableBounds = new Rectangle(position.x ,position.y,getHeight(),0);
		setMovableBounds(detachedMovableBounds);
		
		initObjUp(
				TextureManager.tex_region_pkm_korob_attached_shtorka_low,
				position.x - getWidth()/2 - (23 - TextureManager.tex_region_pkm_korob_attached_shtorka_low.w_pixels/2f)*root.PIXEL_TO_WORLD_COEFF_W,
				position.y - getHeight()/2 + (6 + TextureManager.tex_region_pkm_korob_attached_shtorka_low.h_pixels/2f)*root.PIXEL_TO_WORLD_COEFF_H,
				TextureManager.tex_region_pkm_korob_attached_shtorka_low.w_pixels*root.PIXEL_TO_WORLD_COEFF_W,
				TextureManager.tex_region_pkm_korob_attached_shtorka_low.h_pixels*root.PIXEL_TO_WORLD_COEFF_H);
		// Uses the same 0 value that setShtorkaState applies for negative states, so the overlay
		// starts hidden.
		objUp.setTransparent(0);
	}

	@Override
	public void FullDisconnectAction() {
		Detach();
		SetPosition(obj_root.DisconnectPositionBottomRight);
	}

	@Override
	public void FullConnectAction() {
		Attach();
	}
	
	/**
	 * A negative state sets transparency 0. Zero shows the low texture and positive shows the high
	 * texture, both at 1. ObjPodavatel picks the state from the lenta's ammo count.
	 */
	public void setShtorkaState(int state){
		if(state<0){
			objUp.setTransparent(0);
		}else if(state == 0){
			objUp.texture_region = TextureManager.tex_region_pkm_korob_attached_shtorka_low;
			objUp.setTransparent(1);
		} else if (state > 0){
			objUp.texture_region = TextureManager.tex_region_pkm_korob_attached_shtorka_high;
			objUp.setTransparent(1);
		}
	}
	
	private void Detach(){
		state = State.detached;

		// Drops to z-index -1 and resorts the root so the loose part draws behind the others;
		// Attach restores 50.
		setZindex(-1);
		obj_root.sortZIndex();
		
		texture_region = TextureManager.tex_region_pkm_korob_detached;
		setShtorkaState(-1);
		obj_root.obj_bullet_lenta.DisconnectFromPriemnik();
		
		obj_root.recalcConnectedStatus();
	}
	
	private void Attach(){
		state = State.attached;

		setZindex(50);
		obj_root.sortZIndex();
		
		texture_region = TextureManager.tex_region_pkm_korob_attached;
		SetPosition(attachPosition);
		setShtorkaState(-1);
		obj_root.obj_bullet_lenta.DisconnectFromPriemnik();
		
		obj_root.recalcConnectedStatus();
	}
	
	@Override
	public boolean onTouchDown(Vector2 touchPos) {
		// When the part is attached, the lenta still has ammo, and the touch lies inside both this
		// part and the lenta, returning false declines the touch here.
		if(state == State.attached && obj_root.obj_bullet_lenta.getTouchableBounds().contains(touchPos) && getTouchableBounds().contains(touchPos) && obj_root.obj_bullet_lenta.ammo_size>0)
			return false;
		else
			return super.onTouchDown(touchPos);
	}
	
	
	@Override
	public void CheckState(Vector2 moveDelta, float rotateDelta){
		
		if(state == State.attached && moveDelta.x>0 && obj_root.obj_bullet_lenta.state == ObjBulletLenta.State.detached)
		{
			Detach();
			SoundManager.detach_shyolk.play(1f);
			
			moveDisAssemblingProgress(2);
		}
		
		// Reattaching needs a leftward move, the reverse of the rightward drag that detached the
		// part.
		if(state == State.detached && obj_root.connectKorobZone.contains(connectionPoint) && moveDelta.x<0)
		{
			Attach();
			SoundManager.attach_shyolk.play(1f);
			
			moveAssemblingProgress(8);
			
			//Отключаем
			onTouchUp(position);
		}
		
	}
	
	@Override
	public void Move(Vector2 delta) {
		if(isTouchedDown())
		{
			// While the lenta is attached, DontMove is used, so the part cannot be dragged off.
			if(obj_root.obj_bullet_lenta.state == ObjBulletLenta.State.detached)
				FreeMove(delta);
			else
				DontMove(delta);
		}
	}

}
