/*
 * A hinged part with three states: closed, middle and opened. It rotates by drag about a pivot 17
 * by 11 pixels from its top-left corner. Any negative turn out of closed enters middle. From
 * middle, reaching the 2-degree band at the closed angle snaps it shut, while turning negative
 * into the 270–299 band opens it and advances disassembly. Touch is refused while obj_bullet_lenta
 * is attached or obj_krishka is closed. The drag limits run from the lid's current angle to either
 * the closed angle or 299. Every SetAngle re-runs CheckState, and every state change asks the root
 * to recompute connection status.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjPriemnik extends BaseDetail {
    RootDetail obj_root;
    enum State {closed, middle, opened}
    public State state;

    float CLOSED_ANGLE;
    float UNMIDDLE_ANGLE;
    float OPENED_ANGLE;

    ObjectZones touchableBounds;

    public ObjPriemnik(IScreen screen, RootDetail root) {
        super(screen, root, TextureManager.tex_region_pkm_priemnik, -3, 566, 1);
        this.obj_root = root;
        setZindex(3);

        state = State.closed;
        CLOSED_ANGLE = 0;
        // The opened band runs from 270 to 299; 299 is also the upper drag limit that Move uses in
        // the opened state.
        UNMIDDLE_ANGLE = 299;
        OPENED_ANGLE = 270;

        setPivot(Vector2.tmpVector.set(position).add(
            -getWidth()/2+17f*obj_root.PIXEL_TO_WORLD_COEFF_W,
            getHeight()/2 -(11f*obj_root.PIXEL_TO_WORLD_COEFF_H)));

        touchableBounds = new ObjectZones(this.position, getTextureRect(), 0);
        touchableBounds.addRelative(new Rectangle(-1.5f,-0.05f, 3f, 0.85f));
        setTouchableBounds(touchableBounds);

        initObjDown(TextureManager.tex_region_pkm_priemnik_down, position.x, position.y, TextureManager.tex_region_pkm_priemnik_down.w_pixels*obj_root.PIXEL_TO_WORLD_COEFF_W, TextureManager.tex_region_pkm_priemnik_down.h_pixels*obj_root.PIXEL_TO_WORLD_COEFF_H);
        objDown.setZindex(-6);
    }


    @Override public void FullDisconnectAction() {
        Open();
        // Open sets no angle, so the angle is set here. The SetAngle override then runs
        // CheckState, which keeps the state opened because 270 differs from 299.
        SetAngle(OPENED_ANGLE);
    }

    @Override public void FullConnectAction() {
        Close();
        SetAngle(CLOSED_ANGLE);
    }

    private void Open() {
        state = State.opened;
        obj_root.recalcConnectedStatus();
    }

    private void Middle() {
        state = State.middle;
        obj_root.recalcConnectedStatus();
    }

    public void Close() {
        state = State.closed;
        // Through the SetAngle override this re-runs CheckState with the state already closed and
        // a positive delta, so no branch fires again.
        SetAngle(CLOSED_ANGLE);
        obj_root.recalcConnectedStatus();
    }

    @Override public void CheckState(Vector2 moveDelta, float rotateDelta) {
        // движение из закрытого состояния в среднее положение
        if (state == State.closed && rotateDelta < 0) {
            // Any negative turn out of closed enters middle. If obj_bullet is in one of the three
            // listed states, it is also sent through RemoveFromPriemnik.
            Middle();

            if (obj_root.obj_bullet.state == ObjBullet.State.priemnik
                    || obj_root.obj_bullet.state == ObjBullet.State.priemnik_captured
                    || obj_root.obj_bullet.state == ObjBullet.State.kogotki_captured) {
                obj_root.obj_bullet.RemoveFromPriemnik();
            }
        }

        if (state == State.middle) {
            // закрытие приёмника
            if (Vector2.isInAngleBounds(CLOSED_ANGLE - 2, angle, CLOSED_ANGLE)	&& rotateDelta > 0) {
                Close();
                SoundManager.priemnik_attach.play(1);
                // Calls onTouchUp at the current position and returns, so the open-band and opened
                // checks below are skipped for this call.
                onTouchUp(position);
                return;
            }

            // разрыв соединения приёмника с крышкой
            if (Vector2.isInAngleBounds(OPENED_ANGLE, angle, UNMIDDLE_ANGLE) && rotateDelta < 0) {
                // Reached when turning negative with the angle inside the 270–299 band; this adds
                // 3 to disassembly progress.
                Open();
                moveDisAssemblingProgress(3);
            }
        }

        // возврат в среднее положение при закрытом фиксаторе ствола
        if (state == State.opened && angle == UNMIDDLE_ANGLE && obj_root.obj_stvol_fixator.state == ObjStvolFixator.State.closed) {
            // Needs the angle to be exactly 299 and obj_stvol_fixator to be closed; as an equality
            // test, it fires only when the angle lands on that value.
            Middle();
        }
    }


	@Override public boolean onTouchDown(Vector2 touchPos) {
		// The receiver cannot be grabbed while the belt is attached or the lid is closed.
		if (obj_root.obj_bullet_lenta.state == ObjBulletLenta.State.attached || obj_root.obj_krishka.state == ObjKrishka.State.closed)
			return false;
		else
			return super.onTouchDown(touchPos);
	}


    @Override public boolean onTouchUp(final Vector2 touchPos) {
        // Releasing in the 2-degree band at the closed angle while in middle also closes the
        // receiver, but without the attach sound.
        if (Vector2.isInAngleBounds(CLOSED_ANGLE - 2, angle, CLOSED_ANGLE) && state == State.middle)
            Close();
        return super.onTouchUp(touchPos);
    }

    @Override public void Move(Vector2 posSpeed) {
        if (isTouchedDown()) {
            if (state == State.opened) {
                // The lower limit follows obj_krishka's current angle, and the upper limit depends
                // on the state.
                FreeRotate(posSpeed, obj_root.obj_krishka.getAngle(), UNMIDDLE_ANGLE);
            } else {
                FreeRotate(posSpeed, obj_root.obj_krishka.getAngle(), CLOSED_ANGLE);
            }
        }
    }

	@Override
	public void SetAngle(float new_angle) {
		super.SetAngle(new_angle);
		// Every angle change re-runs CheckState with the shared temporary vector and a delta of 1,
		// so only the positive-delta checks can fire from here.
		CheckState(Vector2.tmpVector, 1f);
	}
}
