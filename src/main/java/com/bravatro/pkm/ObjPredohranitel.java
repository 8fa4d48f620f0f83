/*
 * A part that turns about a pivot near its top-left corner, between a blocked angle of 0 and an
 * opened angle of 180. While it is touched, drags rotate it within those two limits. CheckState
 * flips the state when a turn comes within 20 degrees of the far end, plays a sound and, on
 * opening, advances disassembly progress. Each state change sets the matching angle first and then
 * has the root recompute connection status.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjPredohranitel extends BaseDetail {
	RootDetail obj_root;

	enum State {blocked, opened}
	public State state;
	
	float BLOCKED_ANGLE;
	float OPENED_ANGLE;
	
	ObjectZones touchableBounds;


	public ObjPredohranitel(IScreen screen, RootDetail root) {
		super(screen, root, TextureManager.tex_region_pkm_predohranitel, 106, 489, 1);
		this.obj_root = root;
		setZindex(1);
		
		state = State.blocked;
		BLOCKED_ANGLE = 0;
		OPENED_ANGLE = 180;

		// The pivot sits 15 texture pixels in from the left edge and 15 in from the top edge,
		// measured from the centre position through the root's pixel-to-world coefficients.
		setPivot(Vector2.tmpVector.set(position).add(
				-getWidth()/2 + obj_root.PIXEL_TO_WORLD_COEFF_W*15,
				getHeight()/2 - obj_root.PIXEL_TO_WORLD_COEFF_H*15));

		touchableBounds = new ObjectZones(this.position, getTextureRect(), 0);
		touchableBounds.addRelative(new Rectangle(0,-0.7f, 2f, 1.8f));
		setTouchableBounds(touchableBounds);

		initobjHelpDisassemble(TextureManager.tex_region_menu_help_arrow_rotate, getPivot().x+getWidth()/3, getPivot().y, 1.5f*getWidth(), 1.5f*getWidth(), -150, false);
	}

	@Override public void FullDisconnectAction() {
		Open();
	}

	@Override public void FullConnectAction() {
		Block();
	}

	public void Open() {
		state = State.opened;
		// State and angle are both set before recalcConnectedStatus, so the root reads the new
		// values.
		SetAngle(OPENED_ANGLE);
		obj_root.recalcConnectedStatus();
	}

	public void Block() {
		state = State.blocked;
		SetAngle(BLOCKED_ANGLE);
		obj_root.recalcConnectedStatus();
	}

	@Override public void CheckState(Vector2 moveDelta, float rotateDelta) {
		// открытие предохранителя
		if (state == State.blocked && rotateDelta > 0 && angle > OPENED_ANGLE-20) {
			// Opens once a positive turn passes 160; e.g. angle 165 with rotateDelta 2 opens and
			// jumps to 180.
			Open();
			SoundManager.predohranitel_on_position.play(1);

			moveDisAssemblingProgress(4);
		}

		// закрытие предохранителя
		if (state == State.opened && rotateDelta < 0 && angle < BLOCKED_ANGLE+20) {
			// Blocks once a negative turn drops below 20, snapping back to 0.
			Block();
			SoundManager.predohranitel_on_position.play(1);
		}
	}


	@Override public void Move(Vector2 posSpeed) {
		// FreeRotate is given BLOCKED_ANGLE and OPENED_ANGLE as its two limits, and dragging has
		// an effect only while the part is touched.
		if (isTouchedDown())
			FreeRotate(posSpeed, BLOCKED_ANGLE, OPENED_ANGLE);
	}
}
