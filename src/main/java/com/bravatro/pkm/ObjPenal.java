/*
 * Models a part that slides vertically through attached, preattached and detached states. A
 * downward drag from attached enters preattached. Pulling the connection point below the root's
 * connectPenalZone while moving down detaches it. Moving up into that zone from detached returns
 * it to preattached. From preattached, rising back to the saved position attaches it; released in
 * preattached, update applies GravityMove. Each switch swaps the movable bounds and asks the root
 * to recalculate connected status.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjPenal extends BaseDetail {

	enum State {detached, preattached, attached};
	RootDetail obj_root;
	public State state;
	Vector2 attachPosition;
	Vector2 connectionPoint;
	
	ObjectZones touchableBounds;
	Rectangle attachedMovableBounds;
	Rectangle detachedMovableBounds;
	 
	public ObjPenal(IScreen screen,RootDetail root) {
		super(screen,root,TextureManager.tex_region_pkm_penal,125f,8f,1f);
		obj_root = root;
		setZindex(-1);
		
		state = State.attached;
		attachPosition = new Vector2(position.x,position.y);
		// The top-centre of the part, which CheckState tests against connectPenalZone.
		connectionPoint = new Vector2(position.x, position.y + getHeight()/2);
		getObjectPoints().addPoint(connectionPoint);
		

		touchableBounds = new ObjectZones(position,getTextureRect(),0);
		touchableBounds.addRelative(new Rectangle(-1.5f,-0.25f, 4 ,1.5f));
		setTouchableBounds(touchableBounds);
		
		// Zero width, and reaching two heights below the start, so in attached and preattached
		// states the part only slides straight down and back up.
		attachedMovableBounds = new Rectangle(position.x,position.y-getHeight()*2f,0,getHeight()*2f);
		// Spans four widths centred on the start. Vertically it covers position.y - 2h up to
		// position.y - h + 5 source pixels, so a detached part stays at least one height below its
		// attach spot, less 5 pixels.
		detachedMovableBounds = new Rectangle(position.x-getWidth()*2f,position.y-getHeight()*2f,getWidth()*4,getHeight()+5*root.PIXEL_TO_WORLD_COEFF_H);
		setMovableBounds(attachedMovableBounds);
		
		initobjHelpDisassemble(TextureManager.tex_region_menu_help_arrow, position.x, position.y, getHeight()*1.5f, getWidth()*1.5f, -90f, true);
		initobjHelpAssemble(TextureManager.tex_region_menu_help_arrow, position.x, position.y - getHeight(), getHeight(), getWidth()*1.5f, 90f, false);
		 
	}

	@Override
	public void FullDisconnectAction() {
		Detach();
		SetPosition(obj_root.DisconnectPositionBottomLeft);
	}

	@Override
	public void FullConnectAction() {
		Attach();
	}
	
	private void Detach(){
		state = State.detached;
		setMovableBounds(detachedMovableBounds);
		
		obj_root.recalcConnectedStatus();
	}
	
	private void PreAttach(){
		state = State.preattached;
		// PreAttach keeps the narrow vertical bounds rather than the detached ones.
		setMovableBounds(attachedMovableBounds);
		
		obj_root.recalcConnectedStatus();
	}
	
	private void Attach(){
		state = State.attached;
		setMovableBounds(attachedMovableBounds);
		SetPosition(attachPosition);		
		
		obj_root.recalcConnectedStatus();
	}
	
	@Override
	public void CheckState(Vector2 moveDelta, float rotateDelta){

		if(state == State.attached && moveDelta.y<0)
		{
			PreAttach();
			SoundManager.penal_attdet.play(1f);
		}
		
		// The 0.01 tolerance lets a rise that stops just short of attachPosition still count as
		// arrived.
		if(state == State.preattached && position.y>=attachPosition.y-0.01f && moveDelta.y>0){
			Attach();
			SoundManager.penal_attach.play(1f);
			
			moveAssemblingProgress(7);
			
			//Отключаем
			onTouchUp(position);
		}
			
		
		// Detaching needs the connection point below the zone's lower edge while moving down. For
		// example, with the edge at 1.0, a point at 0.98 moving down detaches the part.
		if(state == State.preattached && connectionPoint.y<obj_root.connectPenalZone.lowerLeft.y && moveDelta.y<0){
			Detach();
			SoundManager.penal_detach.play(1f);
			
			moveDisAssemblingProgress(7);
		}
		
		if(state == State.detached && obj_root.connectPenalZone.contains(connectionPoint) && moveDelta.y>0 )
		{
			PreAttach();
			SoundManager.penal_attdet.play(1f);
		}
		
	}
	
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		// Applies only while the part is preattached and released; once Attach or Detach changes
		// the state, it stops.
		if(state == State.preattached && !isTouchedDown())
				GravityMove(deltaTime, 0f, -getHeight()*10, 0, 0.3f);
		
	}
	
	@Override
	public void Move(Vector2 delta) {
		if(isTouchedDown())
			FreeMove(delta);
	}
}
