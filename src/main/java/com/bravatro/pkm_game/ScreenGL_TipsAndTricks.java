/*
 * Shows one information image that the user can drag and zoom, with a fixed back button drawn over
 * it. Two ObjectHolders hold these: the info holder holds the background, and its camera zoom is
 * limited to between 0.3 and 1.0. The menu holder holds only the back button. Touches go to both
 * holders, but only the info holder receives drags, and the info holder is drawn first so the
 * button stays on top. The Back key or the back button returns to the main screen, and
 * setStartPosition resets the info camera to zoom 1 centred on the world.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.IInput.KeyEvent;
import com.bravatro.gameframework.IInput.TouchEvent;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.impl.GLGameActivity;
import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGL_TipsAndTricks extends IScreen
{
	public GLGameActivity game; 
	GLGraphics glGraphics; 
	
	float WORLD_WIDTH; 
	float WORLD_HEIGHT; 
	float WORLD_WIDTH_TO_PIXELS; 
	float WORLD_HEIGHT_TO_PIXELS; 
	Vector2 touchPos = new Vector2(); 
	
	ScreenObjectGL obj_menu_background; 
	ScreenObjectButtonGL obj_button_back_to_menu; 

	// контейнер для информационных облектов
	ObjectHolder object_holder_info; 
	
	// контейнер для элементов управления меню
	ObjectHolder object_holder_menu;
	
	public ScreenGL_TipsAndTricks(IGame game)
	{
		super(game); 
		this.game = (GLGameActivity)game; 
		
		glGraphics = game.getGLGraphics(); 
		WORLD_WIDTH = 1; 
		WORLD_HEIGHT = (float)glGraphics.getHeight() / (float)glGraphics.getWidth(); 
		WORLD_WIDTH_TO_PIXELS =  (float)glGraphics.getWidth() / WORLD_WIDTH; 
		WORLD_HEIGHT_TO_PIXELS = (float)glGraphics.getHeight() / WORLD_HEIGHT; 

		// The background spans the full world width, and its height is that width divided by the
		// region's width_to_height. A ratio of 0.5 would give a height of 2 world units, taller
		// than the screen, which the movable info camera can then show part by part.
		obj_menu_background = new ScreenObjectGL(this, 
				TextureManager.tex_region_menu_info_bckgrnd, 
				WORLD_WIDTH / 2,
				WORLD_HEIGHT / 2, 
				WORLD_WIDTH, 
				WORLD_WIDTH / TextureManager.tex_region_menu_info_bckgrnd.width_to_height); 
		obj_menu_background.isEnabled = false; 
		obj_button_back_to_menu = new ScreenObjectButtonGL(this, 
				TextureManager.tex_region_menu_exit, 
				0.95f, 
				WORLD_HEIGHT  - 0.05f, 
				0.1f, 
				0.1f);
		
		object_holder_info = new ObjectHolder(this); 
		object_holder_info.addObj(obj_menu_background); 
		// Zoom limits for the info camera only; the menu holder's camera keeps its own settings.
		object_holder_info.camera.max_zoom = 1.0f; 
		object_holder_info.camera.min_zoom = 0.3f; 
		
		object_holder_menu = new ObjectHolder(this); 
		object_holder_menu.addObj(obj_button_back_to_menu); 
	}

	@Override
	public void update(float deltaTime)
	{	
		object_holder_info.update(deltaTime); 
		object_holder_menu.update(deltaTime); 
		
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents(); 	
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents(); 	
		int len = keyEvents.size(); 

		for(int i = 0; i < len; i++)
		{
			KeyEvent event = keyEvents.get(i); 
			switch (event.type) 
			{
				case KeyEvent.KEY_UP: // кнопка нажата
					if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK)
					{
						( (MainActivityGL) game).setMainScreen(); 	
					}	
					break; 	
			} 	
		}
		
		len = touchEvents.size(); 
		for(int i = 0; i < len; i++)
		{
			TouchEvent event = touchEvents.get(i); 
			
			// Both calls reset the same touchPos from the raw event before converting it. The
			// value passed to both holders below is therefore the one left by the second call,
			// through the menu camera.
			object_holder_info.camera.touchToWorld(touchPos.set(event.x, event.y));
			object_holder_menu.camera.touchToWorld(touchPos.set(event.x, event.y));
			
			switch (event.type) 
			{
			case TouchEvent.TOUCH_DOWN: // нажатие
				object_holder_info.onTouchDown(touchPos, event.pointer); 
				object_holder_menu.onTouchDown(touchPos, event.pointer); 
				
				break;
			// Only the info holder gets drag events, with deltaTime; the back button never sees
			// drags.
			case TouchEvent.TOUCH_DRAGGED: // драг
				object_holder_info.onDragged(touchPos, event.pointer, deltaTime); 
				break;
			case TouchEvent.TOUCH_UP: // отпускание
				object_holder_info.onTouchUp(touchPos, event.pointer); 
				object_holder_menu.onTouchUp(touchPos, event.pointer); 
				
				if(obj_button_back_to_menu.click())
				{
					((MainActivityGL) game).setMainScreen(); 
				}
				break;
			}
		}
	}

	public void setStartPosition()
	{
		// Resets the info camera to zoom 1 and centres it on the world midpoint, using the shared
		// Vector2.tmpVector as a scratch value.
		object_holder_info.camera.setZoom(1); 
		object_holder_info.camera.setPosition(Vector2.tmpVector.set(WORLD_WIDTH / 2, WORLD_HEIGHT / 2));
	}
	
	@Override
	public void present(float deltaTime) 
	{
		GL10 gl = glGraphics.getGL(); 
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The clear colour is set after glClear, so white takes effect from the next frame's clear
		// onwards.
		gl.glClearColor(1, 1, 1, 1); 
		
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Info first, then menu, so the back button is painted over the zoomable image.
		object_holder_info.draw(); 
		object_holder_menu.draw(); 
	}
	
	@Override
	public void pause() 
	{

		
	}

	@Override
	public void resume() 
	{
		// перезагружаем все необходимые текстуры
		((MainActivityGL)game).reloadAllResources(); 
	}

	@Override
	public void dispose() 
	{
		
	}
	
	@Override
	public float getWorldWidth() 
	{
		return WORLD_WIDTH; 
	}

	@Override
	public float getWorldHeight() 
	{
		return WORLD_HEIGHT; 
	}
	
	@Override
	public float getWorldWidthToPixels() 
	{
		return WORLD_WIDTH_TO_PIXELS; 
	}

	@Override
	public float getWorldHeightToPixels() 
	{
		return WORLD_HEIGHT_TO_PIXELS; 
	}
}
