/*
 * Models a part hinged on a pivot that moves between closed (angle 0), middle and opened (270). A
 * leftward drag from closed enters middle. From middle, getting within a degree of 0 while
 * dragging right closes it together with the root's priemnik. Rotating back into 270–299 opens it.
 * While opened and not held, update runs a rotation spring. Reaching exactly 299 with the stvol
 * fixator closed returns it to middle. Move limits rotation by state and pulls the priemnik's
 * angle along.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjKrishka extends BaseDetail {

	enum State {closed, middle, opened};
	RootDetail obj_root;
	public State state;
	float CLOSED_ANGLE;
	float UNMIDDLE_ANGLE;
	float OPENED_ANGLE;
	
	ObjectZones touchableBounds;
	
	public ObjKrishka(IScreen screen,RootDetail root) {
		super(screen,root,TextureManager.tex_region_pkm_krishka,-50f, 402f, 1f);
		obj_root = root;
		setZindex(26);
		
		state = State.closed;
		CLOSED_ANGLE = 0;
		UNMIDDLE_ANGLE = 299f;
		OPENED_ANGLE = 270f;
		// The pivot is 64 source pixels right of the left edge and 12 below the top, scaled to
		// world units; rotations turn about this point.
		setPivot(Vector2.tmpVector.set(position).add(-getWidth()/2+64*obj_root.PIXEL_TO_WORLD_COEFF_W, getHeight()/2 - 12*obj_root.PIXEL_TO_WORLD_COEFF_H));
		
		touchableBounds = new ObjectZones(position,getTextureRect(),0);
		// The touch zone is 1.7 texture widths wide and starts 0.45 widths left of the texture, so
		// touches beside the picture still grab it.
		touchableBounds.addRelative(new Rectangle(-0.45f, -0.1f, 1.7f, 1f));
		setTouchableBounds(touchableBounds);
		
		initObjUp(
				TextureManager.tex_region_pkm_krishka_shtorka_low,
				position.x - getWidth()/2 + (28 + TextureManager.tex_region_pkm_krishka_shtorka_low.w_pixels/2f)*root.PIXEL_TO_WORLD_COEFF_W,
				position.y + getHeight()/2 - (173 - TextureManager.tex_region_pkm_krishka_shtorka_low.h_pixels/2f)*root.PIXEL_TO_WORLD_COEFF_H,
				TextureManager.tex_region_pkm_krishka_shtorka_low.w_pixels*root.PIXEL_TO_WORLD_COEFF_W,
				TextureManager.tex_region_pkm_krishka_shtorka_low.h_pixels*root.PIXEL_TO_WORLD_COEFF_H);
	}

	@Override
	public void FullDisconnectAction() {
		Open();
		// Open changes only state and overlay, so the angle is set explicitly here.
		SetAngle(OPENED_ANGLE);
	}

	@Override
	public void FullConnectAction() {
		Close();
		SetAngle(CLOSED_ANGLE);
	}
	
	/**
	 * Unlike ObjKorob, the overlay is never hidden: negative selects low, zero medium and positive
	 * high.
	 */
	public void setShtorkaState(int state){
		if(state<0){
			objUp.texture_region = TextureManager.tex_region_pkm_krishka_shtorka_low;
		}else if(state == 0){
			objUp.texture_region = TextureManager.tex_region_pkm_krishka_shtorka_medium;
		} else if (state > 0){
			objUp.texture_region = TextureManager.tex_region_pkm_krishka_shtorka_high;
		}
	}
	
	private void Open(){
		state = State.opened;
		setShtorkaState(-1);
		
		obj_root.recalcConnectedStatus();
	}
	
	private void Middle(){
		state = State.middle;
		setShtorkaState(-1);
		
		obj_root.recalcConnectedStatus();
	}
	
	private void Close(){
		state = State.closed;
		SetAngle(CLOSED_ANGLE);
		setShtorkaState(-1);
		
		// Medium shows only with the lenta attached and more than 3 rounds. For example, ammo_size
		// 4 gives medium, while 3 stays low.
		if(obj_root.obj_bullet_lenta.state == ObjBulletLenta.State.attached && obj_root.obj_bullet_lenta.ammo_size>3)
			setShtorkaState(0);
		
		obj_root.recalcConnectedStatus();
	}
	
	@Override
	public void CheckState(Vector2 moveDelta, float rotateDelta){
		if(state == State.closed && moveDelta.x<0){
			
			Middle();
			
			SoundManager.krishka_preattach.play(1f);
		}
		
		if(state == State.middle){
			// isInAngleBounds(-1, angle, 0) accepts angles within one degree of closed. Combined
			// with a rightward drag, this closes both this part and the priemnik.
			if(Vector2.isInAngleBounds(CLOSED_ANGLE-1, angle, CLOSED_ANGLE) && moveDelta.x>0 )
			{
				obj_root.obj_priemnik.Close();
				Close();
				
				SoundManager.krishka_attach.play(1f);
				moveAssemblingProgress(5);
				
				//Отключаем
				onTouchUp(position);
				
				return;
			}
			else if(Vector2.isInAngleBounds(OPENED_ANGLE, angle, UNMIDDLE_ANGLE) && rotateDelta<0){
				Open();
			}
		}
		
		// Exact equality with 299 is required, and the stvol fixator must be closed; otherwise the
		// part stays opened.
		if(state == State.opened && angle == UNMIDDLE_ANGLE && obj_root.obj_stvol_fixator.state == ObjStvolFixator.State.closed)
			Middle();
			
		
	}
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		if(!isTouchedDown() && state == State.opened){
			// Runs only when the part is opened and not held, over the same 270–299 range Move
			// allows in that state.
			RotationSpring(deltaTime, -500f, OPENED_ANGLE, UNMIDDLE_ANGLE);
		}
		
	}
	
	@Override
	public boolean onTouchDown(Vector2 touchPos) {
		// A touch inside both this zone and the priemnik's zone is declined while the root's
		// krishka is not closed.
		if(touchableBounds.contains(touchPos) && obj_root.obj_priemnik.touchableBounds.contains(touchPos) && obj_root.obj_krishka.state != State.closed)
			return false;
		else
			return super.onTouchDown(touchPos);
	}
	
	@Override
	public void Move(Vector2 delta) {
		if(isTouchedDown())
		{
			// Sets the upper rotation limit for the non-opened branch: 0, or in middle the
			// zatvornaya rama's angle while that part is not detached. For example, a rama at 30
			// gives limits 270 and 30.
			float to_angle = CLOSED_ANGLE;
			if(state == State.opened)
				to_angle = OPENED_ANGLE;
			else{
				to_angle = CLOSED_ANGLE;
				if(state == State.middle && obj_root.obj_zatvornaya_rama.state != ObjZatvornayaRama.State.detached)
					to_angle = Math.max(CLOSED_ANGLE,obj_root.obj_zatvornaya_rama.getAngle());
			}
			
			if(state == State.opened)
				FreeRotate(delta, OPENED_ANGLE, UNMIDDLE_ANGLE);
			else
				FreeRotate(delta, OPENED_ANGLE, to_angle);
			
			// The priemnik is set to this part's angle when its own angle is smaller or this angle
			// is 0, but never while the priemnik is at 0.
			if((obj_root.obj_priemnik.getAngle()<getAngle() || getAngle()==0) && obj_root.obj_priemnik.getAngle()!=0)
				obj_root.obj_priemnik.SetAngle(getAngle());
		}
	}

}
