/*
 * Adds button behaviour on top of ScreenObjectGL: the image shrinks while pressed, springs back on
 * release, and a release inside the bounds is reported once through click(). A text object sits
 * centred on the button and is drawn only when the button itself is drawn.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.PolygonBatcher;
import com.bravatro.gameframework.gl.SpriteBatcher;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.math.Vector2;

public class ScreenObjectButtonGL extends ScreenObjectGL {
	
	boolean toggle_once;
	float scale_add_w, scale_add_h;
	public ScreenObjectTextGL text;
	
	public ScreenObjectButtonGL(IScreen screen, TextureRegion tex_reg, float x, float y,
			float width, float height) {
		super(screen, tex_reg, x, y, width, height);
		toggle_once = false;
		// The press inset is one fifteenth of the size; a 150-wide button changes by 10 units.
		this.scale_add_w = width / 15.0f;
		this.scale_add_h = height / 15.0f;
		// By default the text is 5/12 of the button height; a 60-high button gets 25-high text.
		text = new ScreenObjectTextGL(screen, x, y, width, 5.0f * height / 12.0f);
	}
	
	public ScreenObjectButtonGL(IScreen screen, TextureRegion tex_reg, float x, float y,
			float width, float height, float text_height_percent) {
		super(screen, tex_reg, x, y, width, height);
		toggle_once = false;
		this.scale_add_w = width / 15.0f;
		this.scale_add_h = height / 15.0f;
		text = new ScreenObjectTextGL(screen, x, y, width, text_height_percent * height);
	}

	/**
	 * Returns true once per completed click and then clears the flag, so a caller polling each
	 * frame sees a click only once.
	 */
	public boolean click() {
		boolean clicked = false;
		if(toggle_once) {
			toggle_once = false;
			clicked = true;
		}
		return clicked;
	}
	
	@Override
	public boolean onTouchDown(Vector2 touchPos) {
		boolean on_touch_down = super.onTouchDown(touchPos);	
		
		if(on_touch_down) {
			// Applied only when the press started on this button. The matching positive call in
			// onTouchUp is made only for such a press, so the size is restored exactly.
			this.texture_bounds.scale_add(-scale_add_w, -scale_add_h);
		}		
		return on_touch_down;
	}

	@Override
	public boolean onTouchUp(Vector2 touchPos) {
		boolean on_touch_up = super.onTouchUp(touchPos);
		if(on_touch_up) {		
			this.texture_bounds.scale_add(scale_add_w, scale_add_h);
			// isClicked is set by the base class only when the release point lies inside the
			// texture bounds.
			if(isClicked) {
				toggle_once = true;
			}
		}
		return on_touch_up;
	}

	@Override
	public boolean draw(PolygonBatcher polygon_batcher, SpriteBatcher sprite_batcher) {
		boolean isDrawed = super.draw(polygon_batcher, sprite_batcher);
		if(isDrawed) {
			text.draw(polygon_batcher, sprite_batcher);
		}
		return isDrawed;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		text.onResume();
	}
}
