/*
 * Holds a textured screen object's position, rotation, transparency and touch state, and keeps
 * several geometry objects in step. These are the texture rectangle, the touch zones, the extra
 * zones and the point set. Moving or rotating always goes through SetPosition, which clamps the
 * centre and re-centres every shape on it. Each update advances either a blink cycle or a one-way
 * fade. draw uses the current transparency and returns whether anything was shown, so subclasses
 * can stack their own drawing on it. Touch down and touch up must be paired to produce isClicked.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.PolygonBatcher;
import com.bravatro.gameframework.gl.SpriteBatcher;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.math.ObjectPoints;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;

public class ScreenObjectGL implements IInteractiveObject {
	protected IScreen screen;
	
	public TextureRegion texture_region;
	protected float angle;
	protected Vector2 position;			// sprite center pos
	Vector2 pivot;
	Vector2 directionVector;
	protected boolean canInteractiveRotate;
	protected boolean canInteractiveMove;
	boolean isAllowedToInteractOtherObject;
	Rectangle movable_bounds;	
	Rectangle texture_bounds;
	ObjectPoints obj_points;
	ObjectZones touchable_bounds;
	ObjectZones obj_zones;
	public int zIndex;	
	
	public boolean isEnabled;
	protected boolean isVisible;		// if false, sprite is not renderable
	boolean isBlinking;					// is Visible flick
	float VISIBILITY_VELOCITY;
	float current_visibilityVelocity;
	float max_transparent;
	float transparent;
	float min_blink_transparent;
	protected boolean isTouchedDown;
	protected boolean isClicked;
	Vector2 touchdown_point;
	float width, height;
	
	public boolean showRectangles;

	/**
	 * This constructor skips init, so every geometry field stays null until a subclass calls init.
	 */
	public ScreenObjectGL(IScreen screen) {
		this.screen = screen;
		texture_region = null;		
	}
	
	public ScreenObjectGL(IScreen screen, float x, float y, float width, float height) {
		this.screen = screen;
		init(x, y, width, height);
		this.texture_region = null;		
	}

	public ScreenObjectGL(IScreen screen,
			TextureRegion tex_reg, float x, float y,
			float width, float height) {
		this.screen = screen;
		init(x, y, width, height);
		texture_region = tex_reg;
	}
	
	protected void init(float x, float y, float width, float height) {
		zIndex = 0;
		this.width = width;
		this.height = height;
		// movable area for this sprite
		this.movable_bounds = new Rectangle();
		// The default move area extends 15% past each world edge; with a world width of 100, x is
		// kept between -15 and 115.
		this.movable_bounds.set(
				-this.screen.getWorldWidth() * 0.15f,
				-this.screen.getWorldHeight() * 0.15f,
				this.screen.getWorldWidth() * 1.3f,
				this.screen.getWorldHeight() * 1.3f);
		this.touchdown_point = new Vector2(-1f, -1f);
		this.angle = 0.0f;
		// A direction of (width, 0) gives a starting angle of 0. Rotation is tracked on this
		// vector, and the angle is read back from it.
		this.directionVector = new Vector2(width, 0);
		this.position = new Vector2(x, y);
		// The pivot starts at the centre, so rotation spins in place until setPivot moves it.
		// obj_points holds this same vector, so later pivot changes show up there.
		this.pivot = new Vector2(this.position);
		this.texture_bounds = new Rectangle(x - width / 2.0f, y - height / 2.0f, width, height);		
		this.touchable_bounds = new ObjectZones(position, this.texture_bounds, 0);
		this.touchable_bounds.addRelative(new Rectangle(0f, 0f, 1f, 1f));
		this.obj_points = new ObjectPoints(this.position, 0);		
		this.obj_points.addPoint(this.pivot);
		this.obj_zones = new ObjectZones(this.position, this.texture_bounds, 0);
                
		this.VISIBILITY_VELOCITY = 3.0f;
		this.current_visibilityVelocity = 0.0f;		
		this.isBlinking = false;
		this.isVisible = true;
		this.isEnabled = true;
		this.max_transparent = 1.0f;
		this.transparent = this.max_transparent;
		this.min_blink_transparent = 0.4f;
		this.isTouchedDown = false;
		this.isClicked = false;	
		this.canInteractiveRotate = false;
		this.canInteractiveMove = true;
		this.showRectangles = false;
		isAllowedToInteractOtherObject = false;
	}

	@Override
	public int getZindex() {
		return zIndex;
	}
	
	@Override
	public void setZindex(int new_z) {
		zIndex = new_z;
	}
	
	@Override
	public void update(float deltaTime) {
		// Blinking and fading share current_visibilityVelocity, so only one of them runs per
		// frame.
		if(isBlinking) {
			Blink(deltaTime);
		} else {
			updateTransparent(deltaTime);
		}
	}
	
	@Override
	public void SetShowRectangles(boolean isShowRects) {
		showRectangles = isShowRects;
	}
	
	@Override
	public boolean GetShowRectangles()
	{
		return showRectangles;
	}
	
	@Override
	public void SetBlinking(boolean isBlinking) {
		this.isBlinking = isBlinking;
		if(isBlinking) {
			// The cycle starts upward. When transparent is already at its maximum, the first
			// update clamps it there and turns the direction downward.
			current_visibilityVelocity = VISIBILITY_VELOCITY;
		} else {
			current_visibilityVelocity = 0f;
			// Turning blinking off resets the maximum to its current value and makes the object
			// fully at that value at once.
			setTransparent(max_transparent);
		}
	}
	
	private void Blink(float deltaTime) {
		if(current_visibilityVelocity != 0.0f) {			
			transparent += current_visibilityVelocity * deltaTime;
			// The clamp makes the exact == checks below hit the limits. At 3.0 per second with
			// deltaTime 0.1, values go 1.0, 0.7, then about 0.4, which clamps to 0.4 and reverses.
			transparent = Math.min(
					Math.max(min_blink_transparent, transparent),
					max_transparent);
			if(transparent == max_transparent
					|| transparent == min_blink_transparent) {
				current_visibilityVelocity = -current_visibilityVelocity;
			}
		}		
	}
	
	private void updateTransparent(float deltaTime) {
		if(current_visibilityVelocity != 0.0f) {			
			transparent += current_visibilityVelocity * deltaTime;
			transparent = Math.min(Math.max(0.0f, transparent), max_transparent);
			// A fade ends at either limit. Only a fade out to 0 hides the object, so draw and
			// touch then stop.
			if(transparent == max_transparent || transparent == 0.0f) {
				current_visibilityVelocity = 0.0f;
				if(transparent == 0.0f) {
					isVisible = false;
				}
			}
		}
	}
	
	@Override
	public void setTransparent(float trnsprnt) {
		// This also becomes the ceiling for later fades and blinks.
		max_transparent = trnsprnt;
		transparent = trnsprnt;
	}
	
	@Override
	public float getTransparent() {
		return transparent;
	}
	
	public void changeVisible(boolean isvisible) {
		isVisible = isvisible;
		current_visibilityVelocity = 0.0f;
		if(isVisible) {
			transparent = max_transparent;
		} else {
			transparent = 0.0f;
		}
	}
	
	/**
	 * With no argument the target is the opposite of the current visibility; the first argument,
	 * if given, sets the target. A fade in sets isVisible at once so the object is drawn while it
	 * brightens. A fade out leaves it visible until updateTransparent reaches 0, which takes about
	 * a third of a second from 1.0 at velocity 3.0.
	 */
	public void toggleVisibility(Boolean... visibility_arg) {
		boolean vis = false;
		if(isVisible) {
			vis = false;
		} else {
			vis = true;
		}
		if(visibility_arg.length != 0) {
			vis = visibility_arg[0];	
		}
		if(isVisible != vis) {
			if(vis) {
				isVisible = true;
				current_visibilityVelocity = VISIBILITY_VELOCITY;
			} else {
				current_visibilityVelocity = -VISIBILITY_VELOCITY;
			}
		}
	}	
	
	@Override
	public boolean draw(PolygonBatcher polygon_batcher,
			SpriteBatcher sprite_batcher) {		
		if(isVisible) {
			if(sprite_batcher != null
					&& texture_region != null) {
				// drawSprite is given the rectangle centre, so the rectangle is placed around
				// position.
				sprite_batcher.drawSprite(texture_bounds.center.x, texture_bounds.center.y,
						texture_bounds.width, texture_bounds.height, angle, texture_region, transparent);
			}
			// draw the bounds rects
			if(polygon_batcher != null
					&& showRectangles) {
				touchable_bounds.draw(polygon_batcher, -1, transparent);
			}
		}
		return isVisible;
	}
	
	@Override
	public void onResume() {
		if(texture_region != null) {
			texture_region.texture.reload();
		}
	}
	
	@Override
	public boolean isInteractiveMovable() {
		return this.canInteractiveMove;
	}
	
	@Override
	public boolean isInteractiveRotateble() {
		return this.canInteractiveRotate;
	}
	
	@Override
	public void setPivot(Vector2 new_pivot) {
		this.pivot.set(new_pivot);
	}
	
	@Override
	public Vector2 getPivot() {
		return this.pivot;
	}
	
	@Override
	public boolean onTouchDown(Vector2 touchPos) {
		boolean result = false;
		// Hidden or disabled objects ignore touches and leave isTouchedDown as it was.
		if(isVisible && isEnabled) {
			isClicked = false;
			touchdown_point.set(touchPos);
			// The press is tested against the touch zones, which rotate with the object.
			isTouchedDown = touchable_bounds.contains(touchdown_point);
			result = isTouchedDown;
		}		
		return result;
	}
	
	@Override
	public boolean isTouchedDown() {
		return isTouchedDown;
	}
	
	@Override
	public boolean isClicked() {
		return isClicked;
	}
	
	@Override
	public boolean onTouchUp(Vector2 touchPos) {
		boolean isTouchedUp;
		if(isVisible && isEnabled) {
			// The result is true whenever the press began on this object, even if the release is
			// elsewhere. isClicked needs the release inside the unrotated texture rectangle.
			isTouchedUp = isTouchedDown;
			isTouchedDown = false;
			if(isTouchedUp
					&& this.texture_bounds.contains(touchPos)) {
				isClicked = true;			
			}
		} else {
			isTouchedUp = false;
		}
		return isTouchedUp;
	}
	
	@Override
	public void SetPosition(Vector2 new_pos) {
		this.position.set(new_pos);
		// The clamp comes before the rectangle is rebuilt, so every shape follows the clamped
		// centre rather than the requested one.
		this.movable_bounds.keepInBounds(this.position);
		this.texture_bounds.set(
				this.position.x - this.texture_bounds.width / 2.0f,
				this.position.y - this.texture_bounds.height / 2.0f,
				this.texture_bounds.width, this.texture_bounds.height);
		this.touchable_bounds.set_position(this.position);
		this.obj_zones.set_position(this.position);
		this.obj_points.set_position(this.position);
	}
	
	@Override
	public void Move(Vector2 delta_pos) {		
		this.position.add(delta_pos);
		this.movable_bounds.keepInBounds(this.position);
		this.texture_bounds.set(
				this.position.x - this.texture_bounds.width / 2.0f,
				this.position.y - this.texture_bounds.height / 2.0f,
				this.texture_bounds.width, this.texture_bounds.height);
		this.touchable_bounds.set_position(this.position);
		this.obj_zones.set_position(this.position);
		this.obj_points.set_position(this.position);
	}

	@Override
	public void SetAngle(float new_angle) {		
		// Turns the absolute angle into a delta, so zones and points rotate by the same amount as
		// the direction vector.
		Rotate(new_angle - this.getAngle());
	}
	
	@Override
	public void Rotate(float delta_angle) {
		directionVector.rotate(delta_angle);
		this.angle = directionVector.angle();
		this.touchable_bounds.rotate(delta_angle);
		// The centre orbits the pivot only when they differ, and SetPosition then re-centres and
		// clamps the shapes.
		if(!position.equal(this.pivot)) {
			this.position.rotate_over_pivot(delta_angle, this.pivot);
		}
		SetPosition(this.position);
		this.obj_zones.rotate(delta_angle);
		this.obj_points.rotate(delta_angle);
	}
	
	@Override
	public void Rotate(float delta_angle, float min_angle, float max_angle) {
		// Normal range: the step is taken only when the result stays strictly inside (min, max).
		// Otherwise the angle snaps to the limit it would cross. For example, with min 0, max 90,
		// angle 80 and delta 20, 100 >= 90 gives SetAngle(90), which rotates by 10.
		if(min_angle < max_angle) {
			if(this.angle + delta_angle < max_angle
					&& this.angle + delta_angle > min_angle) {
				Rotate(delta_angle);
			}
			else if(this.angle != max_angle
					&& this.angle + delta_angle >= max_angle) {
				SetAngle(max_angle);
			}
			else if(this.angle != min_angle
					&& this.angle + delta_angle <= min_angle) {
				SetAngle(min_angle);
			}
		}
		
		// Wrapped range: the allowed angles lie outside [max, min]. A step that would land inside
		// that gap snaps to max when turning positive and to min when turning negative.
		if(min_angle > max_angle) {
			if(this.angle + delta_angle < max_angle
					|| this.angle + delta_angle > min_angle) {
				Rotate(delta_angle);
			}
			else if(this.angle + delta_angle >= max_angle
					&& this.angle + delta_angle <= min_angle
					&& delta_angle > 0) {
				SetAngle(max_angle);
			}
			else if(this.angle + delta_angle >= max_angle
					&& this.angle + delta_angle <= min_angle
					&& delta_angle < 0) {
				SetAngle(min_angle);
			}
		}
		
		if(min_angle == max_angle) {
			SetAngle(min_angle);
		}
	}
	
	@Override
	public float getAngle() {		
		return directionVector.angle();
	}
	
	@Override
	public Vector2 getPosition() {
		return this.position;
	}
	
	@Override
	public float getWidth() {
		return width;
	}
	
	@Override
	public float getHeight() {
		return height;
	}
	
	@Override
	public ObjectZones getTouchableBounds() {
		return this.touchable_bounds;
	}
	
	@Override
	public void setTouchableBounds(ObjectZones new_zone) {
		this.touchable_bounds = new_zone;
		// The new zones are moved onto the current centre but not rotated to the current angle.
		this.touchable_bounds.set_position(this.position);
	}

	@Override
	public Rectangle getMovableBounds() {		
		return this.movable_bounds;
	}

	@Override
	public void setMovableBounds(Rectangle new_rect) {
		this.movable_bounds = new_rect;
	}

	@Override
	public ObjectPoints getObjectPoints() {
		return this.obj_points;
	}

	@Override
	public ObjectZones getObjectZones() {
		return this.obj_zones;		
	}

	@Override
	public Rectangle getTextureRect() {
		return this.texture_bounds;
	}

	@Override
	public int getWidthInPixels() {
		// This needs a non-null texture_region.
		return (int)texture_region.w_pixels;
	}

	@Override
	public int getHeightInPixels() {
		return (int)texture_region.h_pixels;
	}

	@Override
	public Vector2 getDirectionVector() {
		return this.directionVector;
	}
	
	@Override
	public boolean isAllowedToInterractOtherObject() {
		return isAllowedToInteractOtherObject;
	}
	
	@Override
	public void setAllowedToInterractOtherObject(boolean isAllow) {
		isAllowedToInteractOtherObject = isAllow;	
	}
}
