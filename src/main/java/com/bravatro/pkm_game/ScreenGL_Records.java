/*
 * Shows the player's best times for three game modes, each with a medal picked by comparing the
 * stored time against three integer thresholds from resources. It also offers buttons for going
 * back, sharing, opening the leaderboard and achievement views, and signing in or out. The
 * constructor lays out every object in a world one unit wide whose height is the screen's aspect
 * ratio, fills in the records, then registers all sixteen objects in one ObjectHolder that
 * updates, converts touches for and draws them. update handles key and touch input, acts on button
 * clicks after each release, then syncs the sign-in and service buttons to the settings flags
 * every frame. resume reloads resources and rereads the records.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.IInput.KeyEvent;
import com.bravatro.gameframework.IInput.TouchEvent;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.impl.GLGameActivity;
import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.ScreenObjectTextGL.HorizontalAlignment;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGL_Records extends IScreen
{
	public GLGameActivity game; 
	GLGraphics glGraphics; 
	
	/**
	 * Fixed at 1 in the constructor; every x coordinate below is a fraction of the screen width.
	 */
	float WORLD_WIDTH; 
	float WORLD_HEIGHT; 
	/**
	 * Pixels per world unit. getWorldWidthToPixels and getWorldHeightToPixels return these two
	 * values.
	 */
	float WORLD_WIDTH_TO_PIXELS; 
	float WORLD_HEIGHT_TO_PIXELS; 
	/**
	 * Reused for every touch event: it is reset from the raw event coordinates and then converted
	 * to world units before being passed to the holder.
	 */
	Vector2 touchPos = new Vector2(); 
	
	/**
	 * Medal regions cached from TextureManager in the constructor; reloadRecords assigns one of
	 * these to each medal object.
	 */
	TextureRegion tex_reg_gold; 
	TextureRegion tex_reg_silver; 
	TextureRegion tex_reg_bronze; 
	TextureRegion tex_reg_bad; 
	/**
	 * Assigned to a medal object when its mode has no record yet (stored value not above zero).
	 */
	TextureRegion tex_reg_no; 

	
	ScreenObjectGL obj_menu_background; 
	ScreenObjectButtonGL obj_button_back_to_menu; 
	
	ScreenObjectButtonGL obj_button_share_results; 
	ScreenObjectButtonGL obj_button_signin; 
	ScreenObjectButtonGL obj_button_global_results; 
	ScreenObjectButtonGL obj_button_achievements; 

	ScreenObjectTextGL obj_text_records; 
	
	// ассемблирование
	ScreenObjectTextGL obj_text_assemb; 
	ScreenObjectTextGL obj_result_assemb; 
	ScreenObjectGL obj_medal_assemb; 
	
	// разборка
	ScreenObjectTextGL obj_text_disassemb; 
	ScreenObjectTextGL obj_result_disassemb; 
	ScreenObjectGL obj_medal_disassemb; 

	// разборка-сборка
	ScreenObjectTextGL obj_text_disass_assemb; 
	ScreenObjectTextGL obj_result_disass_assemb; 
	ScreenObjectGL obj_medal_disass_assemb; 
	
	// Контейнер для кнопок
	ObjectHolder object_holder_controls; 
	
	public ScreenGL_Records(IGame game)
	{
		super(game); 
		this.game = (GLGameActivity)game; 
		
		glGraphics = game.getGLGraphics(); 
		WORLD_WIDTH = 1; 
		// Height in world units is the pixel aspect ratio, so a 720x1280 portrait surface gives
		// about 1.78.
		WORLD_HEIGHT = (float)glGraphics.getHeight() / (float)glGraphics.getWidth(); 
		WORLD_WIDTH_TO_PIXELS =  (float)glGraphics.getWidth() / WORLD_WIDTH; 
		// Dividing the pixel height by height/width gives the pixel width, so both scale factors
		// equal the surface width, e.g. 720 for a 720x1280 surface.
		WORLD_HEIGHT_TO_PIXELS = (float)glGraphics.getHeight() / WORLD_HEIGHT; 
		
		tex_reg_gold = TextureManager.tex_region_results_gold_small; 
		tex_reg_silver = TextureManager.tex_region_results_silver_small; 
		tex_reg_bronze = TextureManager.tex_region_results_bronze_small; 
		tex_reg_bad = TextureManager.tex_region_results_bad_small; 
		tex_reg_no = TextureManager.tex_region_results_no; 

		obj_menu_background = new ScreenObjectGL(this, 
				TextureManager.tex_region_menu_background, 
				WORLD_WIDTH / 2,
				WORLD_HEIGHT / 2, 
				WORLD_HEIGHT, 
				WORLD_HEIGHT); 
		// 0.925 and WORLD_HEIGHT - 0.075 are each half of 0.15 in from the right and top edges;
		// the share button below uses 0.075 to take the mirrored top-left corner.
		obj_button_back_to_menu = new ScreenObjectButtonGL(this, 
				TextureManager.tex_region_menu_exit, 
				0.925f, 
				WORLD_HEIGHT - 0.075f, 
				0.15f, 
				0.15f); 		
		
		obj_button_share_results = new ScreenObjectButtonGL(this, 
				TextureManager.tex_region_results_share_records, 
				0.075f, 
				WORLD_HEIGHT - 0.075f, 
				0.15f, 
				0.15f); 	
		
		obj_button_signin = new ScreenObjectButtonGL(this, 
				TextureManager.tex_region_results_google_plus_sign_in, 
				0.075f, 
				WORLD_HEIGHT - 0.4f, 
				0.15f, 
				0.15f); 	
		obj_button_signin.text.horizontal_alignment = HorizontalAlignment.RIGHT_OUT;  
		obj_button_signin.text.setText(((GLGameActivity)game).getString(R.string.txt_signin)); 
		
		obj_button_global_results = new ScreenObjectButtonGL(this, 
				TextureManager.tex_region_results_global_records_off, 
				0.4f, 
				WORLD_HEIGHT - 0.5f, 
				0.15f, 
				0.15f); 	
		obj_button_global_results.text.horizontal_alignment = HorizontalAlignment.RIGHT_OUT;  
		obj_button_global_results.text.setText(((GLGameActivity)game).getString(R.string.txt_global_results)); 
		
		obj_button_achievements = new ScreenObjectButtonGL(this, 
				TextureManager.tex_region_results_achievements_off, 
				0.4f, 
				WORLD_HEIGHT - 0.3f, 
				0.15f, 
				0.15f); 	
		obj_button_achievements.text.horizontal_alignment = HorizontalAlignment.RIGHT_OUT;  
		obj_button_achievements.text.setText(((GLGameActivity)game).getString(R.string.txt_achievements)); 
		
		// Title row at 19/20 of the height. The three record rows below sit at 22/40, 17/40 and
		// 12/40, so they are 5/40 of the height apart.
		obj_text_records = new ScreenObjectTextGL(this, 
				WORLD_WIDTH / 2, 
				WORLD_HEIGHT*19/20, 
				WORLD_WIDTH, 
				WORLD_HEIGHT / 10); 
		obj_text_records.horizontal_alignment = HorizontalAlignment.CENTER; 
		obj_text_records.setText(((GLGameActivity)game).getString(R.string.txt_btn_game_records)); 
		
		obj_text_assemb = new ScreenObjectTextGL(this, 
				WORLD_WIDTH / 2 + 0.05f, 
				WORLD_HEIGHT*22/40, 
				WORLD_WIDTH, 
				WORLD_HEIGHT / 20); 
		obj_text_assemb.horizontal_alignment = HorizontalAlignment.LEFT; 
		obj_text_assemb.setText(((GLGameActivity)game).getString(R.string.txt_btn_game_assembling) + ":"); 

		// Gets no text here; reloadRecords sets it only when the assembling record is above zero.
		obj_result_assemb = new ScreenObjectTextGL(this, 
				WORLD_WIDTH / 2 -  WORLD_HEIGHT*3/40 - 0.1f, 
				WORLD_HEIGHT*22/40, 
				WORLD_WIDTH, 
				WORLD_HEIGHT / 20); 
		obj_result_assemb.horizontal_alignment = HorizontalAlignment.RIGHT; 
		
		// The medal is square with side WORLD_HEIGHT*3/40, and its x is half that side plus 0.05
		// in from the right edge. With a height of 1.78, the side is about 0.13 and x is about
		// 0.88.
		obj_medal_assemb = new ScreenObjectGL(this, 
				WORLD_WIDTH -  WORLD_HEIGHT*3/80 - 0.05f, 
				WORLD_HEIGHT*22/40, 
				WORLD_HEIGHT*3/40, 
				WORLD_HEIGHT*3/40); 
		
		obj_text_disassemb = new ScreenObjectTextGL(this, 
				WORLD_WIDTH / 2 + 0.05f, 
				WORLD_HEIGHT*17/40, 
				WORLD_WIDTH, 
				WORLD_HEIGHT / 20); 
		obj_text_disassemb.horizontal_alignment = HorizontalAlignment.LEFT; 
		obj_text_disassemb.setText(((GLGameActivity)game).getString(R.string.txt_btn_game_disassembling) + ":"); 
		obj_result_disassemb = new ScreenObjectTextGL(this, 
				WORLD_WIDTH / 2 -  WORLD_HEIGHT*3/40 - 0.1f, 
				WORLD_HEIGHT*17/40, 
				WORLD_WIDTH, 
				WORLD_HEIGHT / 20);
		obj_result_disassemb.horizontal_alignment = HorizontalAlignment.RIGHT; 
		obj_medal_disassemb = new ScreenObjectGL(this, 
				WORLD_WIDTH -  WORLD_HEIGHT*3/80 - 0.05f, 
				WORLD_HEIGHT*17/40, 
				WORLD_HEIGHT*3/40, 
				WORLD_HEIGHT*3/40); 
		
		obj_text_disass_assemb = new ScreenObjectTextGL(this, 
				WORLD_WIDTH / 2 + 0.05f, 
				WORLD_HEIGHT*12/40, 
				WORLD_WIDTH, 
				WORLD_HEIGHT / 20); 
		obj_text_disass_assemb.horizontal_alignment = HorizontalAlignment.LEFT; 
		obj_text_disass_assemb.setText(((GLGameActivity)game).getString(R.string.txt_btn_game_disassembling_assembling) + ":");  

		obj_result_disass_assemb = new ScreenObjectTextGL(this, 
				WORLD_WIDTH / 2 -  WORLD_HEIGHT*3/40 - 0.1f, 
				WORLD_HEIGHT*12/40, 
				WORLD_WIDTH, 
				WORLD_HEIGHT / 20);
		obj_result_disass_assemb.horizontal_alignment = HorizontalAlignment.RIGHT; 
		obj_medal_disass_assemb = new ScreenObjectGL(this, 
				WORLD_WIDTH -  WORLD_HEIGHT*3/80 - 0.05f, 
				WORLD_HEIGHT*12/40, 
				WORLD_HEIGHT*3/40, 
				WORLD_HEIGHT*3/40); 
		
		// Must run after all medal and result objects exist, because it writes their texture
		// regions and text.
		reloadRecords(); 
		
		object_holder_controls = new ObjectHolder(this); 
		object_holder_controls.addObj(obj_menu_background); 
		object_holder_controls.addObj(obj_text_records); 
		object_holder_controls.addObj(obj_text_assemb); 
		object_holder_controls.addObj(obj_result_assemb); 
		object_holder_controls.addObj(obj_medal_assemb); 
		object_holder_controls.addObj(obj_text_disassemb); 
		object_holder_controls.addObj(obj_result_disassemb); 
		object_holder_controls.addObj(obj_medal_disassemb); 
		object_holder_controls.addObj(obj_text_disass_assemb); 
		object_holder_controls.addObj(obj_result_disass_assemb); 
		object_holder_controls.addObj(obj_medal_disass_assemb); 
		object_holder_controls.addObj(obj_button_back_to_menu); 
		object_holder_controls.addObj(obj_button_share_results); 
		object_holder_controls.addObj(obj_button_global_results); 
		object_holder_controls.addObj(obj_button_achievements); 
		object_holder_controls.addObj(obj_button_signin); 
	
		
	}

	/**
	 * Repeats the same rule for each mode. A stored record above zero counts as existing and is
	 * tested with a strict less-than against the excellent, good and satisfactory thresholds in
	 * that order, and the first one it beats decides the medal. If the thresholds were 30, 60 and
	 * 90, a time of 45 would get silver, exactly 30 would also get silver, and 90 or more would
	 * get the bad medal. A record of zero or below gets the no-record medal and leaves the result
	 * text unchanged.
	 */
	private void reloadRecords()
	{
		// загружаем результаты ассемблирования
		if(((MainActivityGL)game).getSettings().record_assembling > 0) // уже есть запись
		{
			// Boxed as Float so toString can be called, which gives Float's decimal form, e.g.
			// 45.0f becomes "45.0".
			Float result = ((MainActivityGL)game).getSettings().record_assembling; 
			
			if(result < 
					(float)game.getResources().getInteger(R.integer.assembling_exelent_time))
				obj_medal_assemb.texture_region = tex_reg_gold; 
			else if(result < 
					(float)game.getResources().getInteger(R.integer.assembling_good_time))
				obj_medal_assemb.texture_region = tex_reg_silver; 
			else if(result < 
					(float)game.getResources().getInteger(R.integer.assembling_satisafctorily_time))
				obj_medal_assemb.texture_region = tex_reg_bronze; 
			else // >
				
				obj_medal_assemb.texture_region = tex_reg_bad; 
			
			obj_result_assemb.setText(result.toString()); 		
		}
		else
			obj_medal_assemb.texture_region = tex_reg_no; 
		
		
		// загружаем результаты разборки
		if(((MainActivityGL)game).getSettings().record_disassembling > 0) // уже есть запись
		{
			Float result = ((MainActivityGL)game).getSettings().record_disassembling; 
			
			if(result < 
					(float)game.getResources().getInteger(R.integer.disassembling_exelent_time))
				obj_medal_disassemb.texture_region = tex_reg_gold; 
			else if(result < 
					(float)game.getResources().getInteger(R.integer.disassembling_good_time))
				obj_medal_disassemb.texture_region = tex_reg_silver; 
			else if(result < 
					(float)game.getResources().getInteger(R.integer.disassembling_satisafctorily_time))
				obj_medal_disassemb.texture_region = tex_reg_bronze;
			else // >
				obj_medal_disassemb.texture_region = tex_reg_bad; 
			
			obj_result_disassemb.setText(result.toString()); 
		}
		else
			obj_medal_disassemb.texture_region = tex_reg_no; 
		
		// загружаем результаты разборки-сборки
		if(((MainActivityGL)game).getSettings().record_disassembling_assembling > 0) // уже есть запись
		{
			Float result = ((MainActivityGL)game).getSettings().record_disassembling_assembling; 
			
			if(result < 
					(float)game.getResources().getInteger(R.integer.disassembling_assembling_exelent_time))
				obj_medal_disass_assemb.texture_region = tex_reg_gold; 
			else if(result < 
					(float)game.getResources().getInteger(R.integer.disassembling_assembling_good_time))
				obj_medal_disass_assemb.texture_region = tex_reg_silver; 
			else if(result < 
					(float)game.getResources().getInteger(R.integer.disassembling_assembling_satisafctorily_time))
				obj_medal_disass_assemb.texture_region = tex_reg_bronze; 
			else // >
				obj_medal_disass_assemb.texture_region = tex_reg_bad; 
			
					obj_result_disass_assemb.setText(result.toString()); 		
		}
		else
			obj_medal_disass_assemb.texture_region = tex_reg_no; 
	}
	
	/**
	 * Updates the holder first, then handles the key events and touch events collected for this
	 * frame.
	 */
	@Override
	public void update(float deltaTime)
	{	
		object_holder_controls.update(deltaTime); 
		
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents(); 	
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents(); 	
		int len = keyEvents.size(); 
		
		for(int i = 0; i < len; i++)
		{
			KeyEvent event = keyEvents.get(i); 
			switch (event.type) 
			{
				// Only the release of the Back key is handled; it moves to the previous screen.
				// The loop still processes the remaining events and the touch events afterwards.
				case KeyEvent.KEY_UP: // кнопка нажата
					if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK)
					{
						((MainActivityGL)game).setPrevScreen(); 
					}	
					break; 	
			} 	
		}
		
		len = touchEvents.size(); 
		for(int i = 0; i < len; i++)
		{
			TouchEvent event = touchEvents.get(i); 
			// The touch is converted through the holder's camera before the switch, so the
			// holder's down and up handlers receive world coordinates.
			object_holder_controls.camera.touchToWorld(touchPos.set(event.x, event.y));
			
			// Drag events have no case here and are ignored on this screen.
			switch (event.type) 
			{
			case TouchEvent.TOUCH_DOWN: // нажатие
				object_holder_controls.onTouchDown(touchPos, event.pointer); 
				break;
			case TouchEvent.TOUCH_UP: // отпускание
				// Every button's click() is checked only after the release has been forwarded to
				// the holder. Each button is tested independently, so more than one action could
				// run for the same release.
				object_holder_controls.onTouchUp(touchPos, event.pointer); 
				
				if(obj_button_back_to_menu.click())
					((MainActivityGL)game).setPrevScreen(); 	
				
				if(obj_button_share_results.click())
					((MainActivityGL)game).shareMyRecordsInSocialMedia(); 	
				
				if(obj_button_global_results.click())
				{
					// The push and show calls for leaderboards are posted to the Android UI thread
					// with runOnUiThread and run there in that order. The achievements button
					// below does the same for achievements.
					game.runOnUiThread(new Runnable()
					{
						public void run()
						{							
							((MainActivityGL)game).getSettings().pushLeaderboards(); 					
							((MainActivityGL)game).getSettings().show_leaderboards();
						}
					});
				}
				
				if(obj_button_achievements.click())
				{
					game.runOnUiThread(new Runnable()
					{
						public void run()
						{							
							((MainActivityGL)game).getSettings().pushAchievements(); 					
							((MainActivityGL)game).getSettings().show_achievements();
						}
					});
				}
				
				if(obj_button_signin.click())
				{
					// The two flags are tested one after the other. If both are set on the same
					// release, signin() and then signout() are called.
					if(((MainActivityGL)game).getSettings().show_sign_in)
					((MainActivityGL)game).getSettings().signin(); 	
					if(((MainActivityGL)game).getSettings().show_sign_out)
					((MainActivityGL)game).getSettings().signout(); 	
				}
				break;
			}
		}
		
		// Runs every frame, not only on clicks, so the button textures and labels follow the
		// settings flags as they change. The sign-in block comes second, so its appearance wins if
		// both flags are set.
		if(((MainActivityGL)game).getSettings().show_sign_out)	
		{
			obj_button_signin.texture_region = TextureManager.tex_region_results_google_plus_sign_out; 
			obj_button_signin.text.setText(game.getString(R.string.txt_signout)); 
			obj_button_signin.toggleVisibility(true); 
			obj_button_global_results.texture_region = TextureManager.tex_region_results_global_records_on; 
			obj_button_achievements.texture_region = TextureManager.tex_region_results_achievements_on; 
		}
		
		if(((MainActivityGL)game).getSettings().show_sign_in)	
		{
			obj_button_signin.texture_region = TextureManager.tex_region_results_google_plus_sign_in; 
			obj_button_signin.text.setText(game.getString(R.string.txt_signin)); 
			obj_button_signin.toggleVisibility(true); 
			obj_button_global_results.texture_region = TextureManager.tex_region_results_global_records_off; 
			obj_button_achievements.texture_region = TextureManager.tex_region_results_achievements_off; 
		}
		
		// With neither flag set, the sign-in button is hidden. One of the blocks above makes it
		// visible again once a flag is set.
		if(!((MainActivityGL)game).getSettings().show_sign_in && !((MainActivityGL)game).getSettings().show_sign_out)
			obj_button_signin.changeVisible(false); 	
	}

	@Override
	public void present(float deltaTime) 
	{
		GL10 gl = glGraphics.getGL(); 
		// Clears the frame, then enables alpha testing and standard source-alpha blending before
		// the holder draws all objects.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		object_holder_controls.draw(); 
	}
	
	@Override
	public void pause() 
	{

	
	}

	@Override
	public void resume() 
	{
		((MainActivityGL)game).reloadAllResources(); 
		// Called after the resources are reloaded, so medals and times are refreshed from the
		// current settings each time the screen resumes.
		reloadRecords(); 
	}

	@Override
	public void dispose() 
	{
		
	}
	
	/**
	 * These four accessors report the world size and pixel scale fixed in the constructor.
	 */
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
