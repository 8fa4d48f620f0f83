/*
 * A spring part with four states: attached, rotating, detaching and detached. When attached, it
 * slides along a short vertical track. At the top of that track, a push toward negative x starts
 * rotating, where it turns between 350 and 0 degrees. Turning negative below 350.5 switches to
 * detaching, and it then slides along a long tilted track until connectPoint enters the root's
 * detach zone and it comes free. Each transition swaps movable and touchable bounds, reorders the
 * z-indices of the body and its lower and upper overlays, and has the root recompute connection
 * status. While not held, update drives spring motion back, and setCompression resizes both
 * overlays from the gap between the spring end and obj_zatvornaya_rama's stop point.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjPruzina extends BaseDetail {
	RootDetail obj_root;

	enum State {detached, detaching, rotating, attached}
	public State state;
	
	float DETACHED_ANGLE;
	float ATTACHED_ANGLE;

	/**
	 * These points are registered with getObjectPoints below. connectPoint is tested against the
	 * root's zones, and pruzinaEndPoint feeds setCompression.
	 */
	Vector2 attachPosition;
	Vector2 connectPoint;
	Vector2 rotatePoint;
	Vector2 pruzinaEndPoint;

	ObjectZones attachedTouchableBounds;
	ObjectZones detachedTouchableBounds;
	
	Rectangle attachedMovableBounds;

	Rectangle rotatingMovableBounds;

	Rectangle detachingMovableBounds;
	Rectangle detachedMovableBounds;

	Rectangle pruzina_texture_rect; // изначальный прямоугольник пружины в нерастянутом состоянии

	Rectangle relativeCompression; // нужен для сжатия пружины

	public ObjPruzina(IScreen screen, RootDetail root) {
		super(screen, root, TextureManager.tex_region_pkm_pruzina_center, 23, 416, 1);
		this.obj_root = root;
		setZindex(-4);
		
		state = State.attached;
		// The detached angle of 350 is also the rotating state's lower drag limit, unless
		// obj_krishka's angle is higher.
		DETACHED_ANGLE = 350;
		ATTACHED_ANGLE = 0;

		attachPosition = new Vector2(position.x, position.y);
		connectPoint 	= new Vector2(position.x + getWidth()/2 - 12*obj_root.PIXEL_TO_WORLD_COEFF_W, position.y - getHeight()/2 + 10*obj_root.PIXEL_TO_WORLD_COEFF_H);
		rotatePoint		= new Vector2(position.x + getWidth()/2 - 21*obj_root.PIXEL_TO_WORLD_COEFF_W, position.y + getHeight()/2);
		// The end point sits 192 texture pixels past the top edge and 20 in from the right; its y
		// against the stop point sets the compression.
		pruzinaEndPoint = new Vector2(position.x + getWidth()/2 - 20*obj_root.PIXEL_TO_WORLD_COEFF_W, position.y + getHeight()/2 + 192*obj_root.PIXEL_TO_WORLD_COEFF_H);

		getObjectPoints().addPoint(rotatePoint);
		getObjectPoints().addPoint(connectPoint);
		getObjectPoints().addPoint(pruzinaEndPoint);

		setPivot(rotatePoint);

		attachedTouchableBounds = new ObjectZones(this.position, getTextureRect(), 0);
		attachedTouchableBounds.addRelative(new Rectangle(-0.8f,-0.15f, 1.8f, 0.45f));
		
		detachedTouchableBounds = new ObjectZones(this.position, getTextureRect(), 0);
		detachedTouchableBounds.addRelative(new Rectangle(-0.25f,-0.1f, 1.5f, 1.7f));
		// The detached zones are rotated in advance to match the detached angle.
		detachedTouchableBounds.rotate(DETACHED_ANGLE);

		setTouchableBounds(attachedTouchableBounds);

		// A zero-width track 15 pixels tall from the attach position. CheckState compares
		// position.y with its upperRight.y to tell when the spring is pulled fully out.
		attachedMovableBounds = new Rectangle(position.x, position.y, 						0, obj_root.PIXEL_TO_WORLD_COEFF_H*15);
		// Copies whatever movable bounds the base class holds at this point, before the attached
		// track is set.
		rotatingMovableBounds = new Rectangle(getMovableBounds());

		// A long zero-width track 500 pixels tall, starting 485 below the position. It is tilted
		// 350 degrees about a point 15 pixels above rotatePoint, so it lines up with the detached
		// angle.
		detachingMovableBounds 	= new Rectangle(position.x, position.y - obj_root.PIXEL_TO_WORLD_COEFF_H*485, 						0, obj_root.PIXEL_TO_WORLD_COEFF_H*500);
		detachingMovableBounds.rotate_over_pivot(DETACHED_ANGLE, Vector2.tmpVector.set(rotatePoint).add(0, obj_root.PIXEL_TO_WORLD_COEFF_H*15));

		// The free area for the detached spring, 400 by 260 pixels, tilted the same way.
		detachedMovableBounds 	= new Rectangle(position.x - obj_root.PIXEL_TO_WORLD_COEFF_W*400, position.y - obj_root.PIXEL_TO_WORLD_COEFF_H*750, obj_root.PIXEL_TO_WORLD_COEFF_W*400, obj_root.PIXEL_TO_WORLD_COEFF_H*260);
		detachedMovableBounds.rotate_over_pivot(DETACHED_ANGLE, Vector2.tmpVector.set(rotatePoint).add(0, obj_root.PIXEL_TO_WORLD_COEFF_H*15));

		setMovableBounds(attachedMovableBounds);


		// Both overlays share one centre: 53 pixels plus half their width in from the left edge,
		// and 470 pixels minus half their height from the edge at position.y - height/2.
		initObjDown(TextureManager.tex_region_pkm_pruzina_down,
				position.x - getWidth()/2 +(obj_root.PIXEL_TO_WORLD_COEFF_W*(TextureManager.tex_region_pkm_pruzina_down.w_pixels/2f+53)),
				position.y - getHeight()/2-(obj_root.PIXEL_TO_WORLD_COEFF_H*(470-TextureManager.tex_region_pkm_pruzina_down.h_pixels/2f)),
				TextureManager.tex_region_pkm_pruzina_down.w_pixels * obj_root.PIXEL_TO_WORLD_COEFF_W,
				TextureManager.tex_region_pkm_pruzina_down.h_pixels * obj_root.PIXEL_TO_WORLD_COEFF_H);
		objDown.setZindex(-5);

		initObjUp(TextureManager.tex_region_pkm_pruzina_up,
				position.x - getWidth()/2 +(obj_root.PIXEL_TO_WORLD_COEFF_W*(TextureManager.tex_region_pkm_pruzina_up.w_pixels/2f+53)),
				position.y - getHeight()/2-(obj_root.PIXEL_TO_WORLD_COEFF_H*(470-TextureManager.tex_region_pkm_pruzina_up.h_pixels/2f)),
				TextureManager.tex_region_pkm_pruzina_up.w_pixels * obj_root.PIXEL_TO_WORLD_COEFF_W,
				TextureManager.tex_region_pkm_pruzina_up.h_pixels * obj_root.PIXEL_TO_WORLD_COEFF_H);
		objUp.setZindex(-3);

		// The rest-size rectangle of the lower overlay, taken once here; setCompression scales
		// from it on every call, so it must keep this size.
		pruzina_texture_rect = new Rectangle(
				objDown.getPosition().x - TextureManager.tex_region_pkm_pruzina_down.w_pixels/2f*obj_root.PIXEL_TO_WORLD_COEFF_W,
				objDown.getPosition().y - TextureManager.tex_region_pkm_pruzina_down.h_pixels/2f*obj_root.PIXEL_TO_WORLD_COEFF_H,
				TextureManager.tex_region_pkm_pruzina_down.w_pixels * obj_root.PIXEL_TO_WORLD_COEFF_W,
				TextureManager.tex_region_pkm_pruzina_down.h_pixels * obj_root.PIXEL_TO_WORLD_COEFF_H);
		getObjectZones().addAbsolute(pruzina_texture_rect);

		relativeCompression = new Rectangle();

		initobjHelpDisassemble(TextureManager.tex_region_menu_help_arrow, position.x, position.y-getHeight()*0.4f, 1.5f*getWidth(), 0.5f*getWidth(), 150, true);
	}
	
	@Override public void FullDisconnectAction() {
		Detach();
		// The position is set after Detach has swapped in the detached bounds. Compression is then
		// recomputed once, because update skips it while the spring is detached.
		SetPosition(obj_root.DisconnectPositionBottomRight);
		setCompression();
	}

	@Override public void FullConnectAction() {
		Attach();
		SetPosition(attachPosition);
		setCompression();
	}

	/**
	 * Z-indices 5, 6 and 7 lift the free spring and both overlays above the other parts, and
	 * sortZIndex applies the new order.
	 */
	private void Detach() {
		state = State.detached;
		setMovableBounds(detachedMovableBounds);
		SetAngle(DETACHED_ANGLE);
		detachedTouchableBounds.set_angle( DETACHED_ANGLE);
		setTouchableBounds(detachedTouchableBounds);

		objDown.setZindex(5);
		setZindex(6);
		objUp.setZindex(7);
		obj_root.sortZIndex();
		obj_root.recalcConnectedStatus();
	}

	/**
	 * The angle is held at 350 while the spring slides along the tilted track. The attached touch
	 * zones are reused, and the z-order returns to -5, -4 and -3.
	 */
	private void DisconnectMoving() {
		state = State.detaching;
		setMovableBounds(detachingMovableBounds);
		setTouchableBounds(attachedTouchableBounds);
		SetAngle(DETACHED_ANGLE);

		objDown.setZindex(-5);
		setZindex(-4);
		objUp.setZindex(-3);
		obj_root.sortZIndex();
		obj_root.recalcConnectedStatus();
	}

	/**
	 * Sets no angle, so the spring stays where the last drag left it.
	 */
	private void DisconnectRotating() {
		state = State.rotating;
		setMovableBounds(rotatingMovableBounds);
		setTouchableBounds(attachedTouchableBounds);

		objDown.setZindex(-5);
		setZindex(-4);
		objUp.setZindex(-3);
		obj_root.sortZIndex();
		obj_root.recalcConnectedStatus();
	}

	private void Attach() {
		state = State.attached;
		setMovableBounds(attachedMovableBounds);
		SetAngle(ATTACHED_ANGLE);
		attachedTouchableBounds.set_angle(ATTACHED_ANGLE);
		setTouchableBounds(attachedTouchableBounds);

		objDown.setZindex(-5);
		setZindex(-4);
		objUp.setZindex(-3);
		obj_root.sortZIndex();
		obj_root.recalcConnectedStatus();
	}


	@Override public void CheckState(Vector2 moveDelta, float rotateDelta) {
		// снимем пружину до приокрытого угла
		if (state == State.attached && moveDelta.x < 0 && position.y == attachedMovableBounds.upperRight.y) {
			// The spring was pulled to the top of the 15-pixel track and pushed toward negative x,
			// so it starts rotating.
			DisconnectRotating();
			SoundManager.pruzina_disconnect.play(1);
		}

		// поворот пружины
		if (state == State.rotating) {
			// надели пружину
			if (rotateDelta > 0 && angle < 0.5f) {
				// A positive turn with the angle under 0.5 re-seats the spring; e.g. angle 0.3
				// with rotateDelta 0.2 attaches it and adds 4 to assembly progress.
				Attach();
				SoundManager.shyolk_small.play(1);

				moveAssemblingProgress(4);
			}
			
			// достигли положения отведения пружины
			if (rotateDelta < 0 && angle < DETACHED_ANGLE+0.5f) {
				// A negative turn with the angle under 350.5 hands the spring over to sliding
				// along the detaching track.
				DisconnectMoving();
			}
		}

		// пружина в процессе снятия
		if (state == State.detaching) {
			// пружина заходит в зону соединения
			if (moveDelta.x > 0 && obj_root.connectZatvornayaRamaZone.contains(connectPoint)) {
				// Sliding toward positive x with connectPoint inside connectZatvornayaRamaZone
				// goes back to rotating.
				DisconnectRotating();
			}

			// пружина заходит в зону разъединения
			if (moveDelta.y < 0 && obj_root.detachZatvornayaRamaZone.contains(connectPoint)) {
				// Sliding toward negative y with connectPoint inside detachZatvornayaRamaZone
				// frees the spring and adds 9 to disassembly progress.
				Detach();
				SoundManager.pruzina_remove.play(1);

				moveDisAssemblingProgress(9);
			}
		}

		// возвращение пружины из свободного состояния
		if (state == State.detached && moveDelta.x > 0 && moveDelta.y > 0
										&& obj_root.detachZatvornayaRamaZone.contains(connectPoint)
										&& obj_root.obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
										&& !obj_root.obj_zatvornaya_rama.isOnVzvod
										&& obj_root.obj_krishka.getAngle() < DETACHED_ANGLE
										&& obj_root.obj_krishka.getAngle() != ATTACHED_ANGLE) {
			// A free spring re-enters the track only when all of these hold: it is moved up-right
			// into the detach zone, obj_zatvornaya_rama is attached and not isOnVzvod, and
			// obj_krishka's angle is below 350 and not 0.
			DisconnectMoving();
		}
	}
	
	@Override public void update(float deltaTime) {
		super.update(deltaTime);

		if (!isTouchedDown()) {
			if (state == State.attached && position.y > attachPosition.y) {
				// A released, attached spring sitting above its attach position is driven back
				// down.
				MovingSpring(deltaTime, Vector2.tmpVector.set(0, getHeight()*-10));
			}
				
			if (state == State.rotating) {
				// Above 355 the spring turns positive toward attached, otherwise negative toward
				// detached; e.g. 357 turns positive and 352 turns negative.
				if (angle > DETACHED_ANGLE+5) {
					RotationSpring(deltaTime, 720, Math.max(DETACHED_ANGLE, obj_root.obj_krishka.getAngle()), ATTACHED_ANGLE);
				} else {
					RotationSpring(deltaTime, -720, Math.max(DETACHED_ANGLE, obj_root.obj_krishka.getAngle()), ATTACHED_ANGLE);
				}
			}

			if (state == State.detaching) {
				MovingSpring(deltaTime, Vector2.tmpVector.set(0, getHeight()*-10));
			}
		}

		// A free spring keeps its last compression, since setCompression is skipped here while
		// detached.
		if (this.state != State.detached)
			setCompression();

	}
	
	
	@Override public boolean onTouchDown(Vector2 touchPos) {
		// Unless detached, the spring cannot be grabbed while obj_krishka is closed or
		// obj_zatvornaya_rama is isOnVzvod.
		if (state != State.detached &&
				(obj_root.obj_krishka.state == ObjKrishka.State.closed
				|| obj_root.obj_zatvornaya_rama.isOnVzvod)) {
			return false;
		} else {
			return super.onTouchDown(touchPos);
		}
	}
	
	@Override public void Move(Vector2 posSpeed) {
		if (isTouchedDown()) {
			// Only the rotating state turns; every other state is dragged with FreeMove.
			if (state == State.rotating)
				FreeRotate(posSpeed, Math.max(DETACHED_ANGLE, obj_root.obj_krishka.getAngle()), ATTACHED_ANGLE);
			else
				FreeMove(posSpeed);
		}
	}

	/**
	 * Resizes both overlays from the y gap between pruzinaEndPoint and the stop point, relative to
	 * the rest rectangle.
	 */
	public void setCompression() {
		float compression_percent = 1;
		float pruzina_compression = pruzinaEndPoint.y - obj_root.obj_zatvornaya_rama.pruzinaStopPoint.y;
		
		// Gaps under half the rest height scale linearly: with height 4 and gap 1, the percent is
		// 0.5. Larger gaps keep 1, and negative gaps are clamped to 0 below.
		if (pruzina_compression < pruzina_texture_rect.height/2)
			compression_percent = 2*pruzina_compression/pruzina_texture_rect.height;

		if (compression_percent < 0)
			compression_percent = 0;

		
		objDown.getTextureRect().set(objDown.getPosition().x - pruzina_texture_rect.width/2,
									 objDown.getPosition().y - pruzina_texture_rect.height/2,
									 pruzina_texture_rect.width,
									 pruzina_texture_rect.height);

		objUp.getTextureRect().set(objDown.getPosition().x - pruzina_texture_rect.width/2,
								   objDown.getPosition().y - pruzina_texture_rect.height/2,
								   pruzina_texture_rect.width,
								   pruzina_texture_rect.height);

		// The height fraction is 1 minus the percent: 0.5 in the example above, 0 at percent 1 and
		// 1 at percent 0. relative_scale maps it onto the rest rectangle, and the result is then
		// moved to objDown's position.
		relativeCompression.set(0, 0, 1, 1 - compression_percent);
		relativeCompression.relative_scale(pruzina_texture_rect);
		relativeCompression.set_position(objDown.getPosition());

		// Both overlays get the same rectangle, so objUp follows objDown's size and place.
		objDown.getTextureRect().set(relativeCompression);
		objUp.getTextureRect().set(relativeCompression);
	}
}
