/*
 * A two-state button that shows an "on" or an "off" texture, flips between them each time a touch
 * completes on it, and draws a text label over itself. onTouchUp flips the state and sets a
 * one-shot flag. click() reports that flag once and then clears it, so a caller that polls click()
 * each frame sees each toggle a single time. toggle(boolean) sets the state directly without
 * setting that flag. The label is drawn only when the base object reports that it drew.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.PolygonBatcher;
import com.bravatro.gameframework.gl.SpriteBatcher;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.math.Vector2;

public class ScreenObjectToggleGL extends ScreenObjectGL {
	public boolean On;
	public ScreenObjectTextGL text;
	/**
	 * Set by a completed touch and cleared by the next click(), so several touches between two
	 * polls still give only one true.
	 */
	private boolean toggle_once;
	
	TextureRegion texture_region_on;
	TextureRegion texture_region_off;
	
	public ScreenObjectToggleGL(IScreen screen, TextureRegion tex_reg_on, TextureRegion tex_reg_off, float x, float y, float width, float height) {
		super(screen, tex_reg_on, x, y, width, height);
		texture_region_on = tex_reg_on;
		texture_region_off = tex_reg_off;
		On = true;
		// The label shares the button's position and takes 5/12 of its height; for example, a
		// button 48 tall gets a label 20 tall.
		text = new ScreenObjectTextGL(screen, x, y, width, height * 5f / 12f);
	}
	
	public ScreenObjectToggleGL(IScreen screen, TextureRegion tex_reg_on, TextureRegion tex_reg_off, float x, float y, float width, float height, float text_height_percent) {
		super(screen, tex_reg_on, x, y, width, height);
		texture_region_on = tex_reg_on;
		texture_region_off = tex_reg_off;
		On = true;
		text = new ScreenObjectTextGL(screen, x, y, width, height * text_height_percent);
	}
	
	public boolean click() {
		boolean value = false;
		// Reading the flag consumes it, so a second call in the same frame returns false.
		if (toggle_once) {
			toggle_once = false;
			value = true;
		}
		return value;
	}
	
	@Override
	public boolean onTouchUp(Vector2 touchPos) {
		boolean btn_toggled = super.onTouchUp(touchPos);
		if (btn_toggled && isClicked) {
			toggle_once = true;
			On = !On;
			if (On)
				texture_region = texture_region_on;
			else
				texture_region = texture_region_off;
		}
		return btn_toggled;
	}

	@Override
	public boolean draw(PolygonBatcher polygon_batcher, SpriteBatcher sprite_batcher) {
		boolean isDrawed = super.draw(polygon_batcher, sprite_batcher);
		if (isDrawed)
			text.draw(polygon_batcher, sprite_batcher);
		return isDrawed;
	}
	
	public void toggle(boolean value) {
		On = value;
		if (On)
			texture_region = texture_region_on;
		else
			texture_region = texture_region_off;
	}
	
	@Override
	public void onResume() {
		texture_region_on.texture.reload();
		texture_region_off.texture.reload();
		text.onResume();
	}
	
	
}
