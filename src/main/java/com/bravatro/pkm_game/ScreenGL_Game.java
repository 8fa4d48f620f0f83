/*
 * Runs one session of a weapon assembly and disassembly game on OpenGL, in a world one unit wide
 * whose height follows the screen's aspect ratio. The constructor sorts every drawable object into
 * three holders: the weapon with its background, the heads-up text, and the pause and result menu.
 * Each frame, update forwards time to the holders, handles the back key and touches, advances the
 * timer while a run is in progress and reflects the root detail's state in a completion message;
 * present then draws the holders in that order. startGame reads game_mode, so setGameMode must be
 * called first for a new mode to apply. toggleMenu shows or hides the overlay, grades finished
 * timed runs and stores new records in settings.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.IInput;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.FPSCounter;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.impl.GLGameActivity;
import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm.IBaseDetail;
import com.bravatro.pkm.RootDetail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGL_Game extends IScreen{
	/**
	 * BEGIN is set by startGame and lasts until a touch down lands on the weapon. The timer runs
	 * only in IN_PROGRESS. PAUSE comes from the back key or the in-game exit button, and the two
	 * end states come from showHappyEndMenu and showBadEndMenu.
	 */
	public enum GameState {
		BEGIN, IN_PROGRESS, PAUSE, HAPPY_END, BAD_END
	}
	/**
	 * startGame rewrites DISASSEMBLING_ASSEMBLING2 to DISASSEMBLING_ASSEMBLING1, and toggleMenu
	 * treats the two alike. TRAINING and the two tutorial modes hide the timer and the records
	 * button.
	 */
	public enum GameMode {
		ASSEMBLING, DISASSEMBLING, DISASSEMBLING_ASSEMBLING1, DISASSEMBLING_ASSEMBLING2, TRAINING, TUTORIAL_DISASSEMBLING, TUTORIAL_ASSEMBLING
	}
	
	
	public GameMode   game_mode = GameMode.TRAINING;
	public GameState  game_state = GameState.PAUSE;
	
	/**
	 * Reused for every touch event to hold that event's point after conversion to world
	 * coordinates.
	 */
	Vector2 touchPos = new Vector2();
	
	public GLGameActivity game;
	/**
	 * Taken from MainActivityGL; supplies show_fps and the three record fields, where -1 means no
	 * record is stored yet.
	 */
	Settings settings;
	
	GLGraphics glGraphics;
	
	/**
	 * Always 1; the height is screen height divided by screen width, so a 1080x1920 screen gives
	 * 1920/1080, about 1.778.
	 */
	float WORLD_WIDTH;
	float WORLD_HEIGHT;
	
	/**
	 * Pixels per world unit. Because WORLD_HEIGHT is h/w, both values come out as the screen width
	 * in pixels, for example 1080 on a 1080x1920 screen.
	 */
	float WORLD_WIDTH_TO_PIXELS;
	float WORLD_HEIGHT_TO_PIXELS;
	
	FPSCounter fps;
	/**
	 * Seconds of play, added in update only while the state is IN_PROGRESS and the menu is hidden.
	 */
	float game_timer;
	/**
	 * Set only by toggleMenu; it blocks drags and the timer and decides what the back key does.
	 */
	boolean isMenuShowen = false;
	
	RootDetail obj_root;
	
	ScreenObjectGL  obj_background;
	ScreenObjectGL  obj_zoom_tutorial;
	/**
	 * Holds the background, the zoom hint, the root detail and all its parts; startGame resets
	 * this holder's camera.
	 */
	ObjectHolder    object_holder_weapon;
	
	ScreenObjectTextGL obj_text_fps;
	ScreenObjectTextGL obj_text_timer;
	ScreenObjectGL  work_complete_icon;
	ScreenObjectTextGL work_complete_message;
	ScreenObjectTextGL tutorial_step;
	/**
	 * Heads-up elements drawn above the weapon: FPS, timer, completion icon and message, and the
	 * tutorial step text.
	 */
	ObjectHolder    object_holder_text;
	
	ScreenObjectTextGL   obj_text_result;
	ScreenObjectTextGL   obj_text_result_message;
	ScreenObjectTextGL   obj_text_newrecord_message;
	ScreenObjectButtonGL btn_resume;
	ScreenObjectButtonGL btn_records;
	ScreenObjectButtonGL btn_restart;
	ScreenObjectButtonGL btn_exit;
	ScreenObjectButtonGL btn_in_game_exit;
	ScreenObjectGL       obj_menu_background;
	ScreenObjectGL       obj_result_gold;
	ScreenObjectGL       obj_result_silver;
	ScreenObjectGL       obj_result_bronze;
	ScreenObjectGL       obj_result_bad;
	ScreenObjectTextGL   tutorial_disassembling;
	ScreenObjectTextGL   tutorial_assembling;
	/**
	 * Overlay elements shown by toggleMenu(true): the dim background, buttons, medals, result
	 * texts and tutorial summaries.
	 */
	ObjectHolder    object_holder_menu;
	
	/**
	 * Requires the game to be both a GLGameActivity and a MainActivityGL, since both casts are
	 * made here and in later methods.
	 */
	public ScreenGL_Game(IGame game) {
		super(game);
		
		this.game = (GLGameActivity) game;
		settings = ((MainActivityGL)game).getSettings();
		glGraphics = game.getGLGraphics();
		
		WORLD_WIDTH = 1f;
		WORLD_HEIGHT = (1f * glGraphics.getHeight()) / glGraphics.getWidth();
		
		WORLD_WIDTH_TO_PIXELS = glGraphics.getWidth() / WORLD_WIDTH;
		WORLD_HEIGHT_TO_PIXELS = glGraphics.getHeight() / WORLD_HEIGHT;
		
		fps = new FPSCounter();
		game_timer = 0;
		isMenuShowen = false;
		
		// Places the root detail at the horizontal centre and at 27.5% of the world height.
		obj_root = new RootDetail(this, (WORLD_WIDTH / 2f),(WORLD_HEIGHT * 0.275f), 0.2f);
		// The background is 1.5 world heights tall, with its width taken from the texture's
		// width-to-height ratio to keep its aspect. Its z index of -1000 sits below the zoom
		// hint's -999.
		obj_background      = new ScreenObjectGL(this, TextureManager.tex_region_game_background, (WORLD_WIDTH / 2f), (WORLD_HEIGHT / 2f), (1.5f * WORLD_HEIGHT) * TextureManager.tex_region_game_background.width_to_height, 1.5f * WORLD_HEIGHT);
		obj_background.isEnabled = false;
		obj_background.setZindex(-1000);
		
		// The height is derived from the 0.3 width through the texture ratio, so the hint keeps
		// its aspect.
		obj_zoom_tutorial   = new ScreenObjectGL(this, TextureManager.tex_region_zoom_tutorial, (WORLD_WIDTH * 0.1f), (0.6f * WORLD_HEIGHT), 0.3f, 0.3f / TextureManager.tex_region_zoom_tutorial.width_to_height);
		obj_zoom_tutorial.isEnabled = false;
		obj_zoom_tutorial.setZindex(-999);
		
		object_holder_weapon = new ObjectHolder(this);
		
		object_holder_weapon.addObj(obj_background);
		object_holder_weapon.addObj(obj_zoom_tutorial);
		object_holder_weapon.addObj(obj_root.obj_hold_move_dummy);
		object_holder_weapon.addObj(obj_root.objDown);
		object_holder_weapon.addObj(obj_root.objUp);
		object_holder_weapon.addObj(obj_root.objGazTube);
		object_holder_weapon.addObj(obj_root);
		
		
		// Each detail and each of its sub-objects is added, so the holder updates, draws and
		// routes touches to all of them.
		for (IBaseDetail obj : obj_root.details_list){
			object_holder_weapon.addObj(obj);
			for (IInteractiveObject subObj : obj.GetSubObjects()) {
				object_holder_weapon.addObj(subObj);
			}
		}
		
		//------ Сортировка объектов по Z -----------
		object_holder_weapon.sortObjsByZindex();
		
		// The FPS text starts hidden; startGame shows it only when settings.show_fps is true.
		obj_text_fps = new ScreenObjectTextGL(this, 0.85f, WORLD_HEIGHT - 0.035f ,  0.3f, 0.07f);
		obj_text_fps.isEnabled = false;
		
		obj_text_timer = new ScreenObjectTextGL(this, WORLD_WIDTH/4f, WORLD_HEIGHT - 0.035f ,  WORLD_WIDTH/2f, 0.08f);
		
		// The icon sits in the top-left corner one row below the timer, and the message spans the
		// width left beside it.
		work_complete_icon    = new ScreenObjectGL(this, TextureManager.tex_region_menu_ok, 0.035f, WORLD_HEIGHT - 0.105f, 0.07f , 0.07f);
		work_complete_message = new ScreenObjectTextGL(this, WORLD_WIDTH/2f, WORLD_HEIGHT - 0.105f, WORLD_WIDTH- 0.14f, 0.07f);
		tutorial_step         = new ScreenObjectTextGL(this, WORLD_WIDTH/2f, WORLD_HEIGHT - 0.2f, WORLD_WIDTH, 0.05f);
		tutorial_step.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
		
		object_holder_text = new ObjectHolder(this);
		object_holder_text.addObj(obj_text_fps);
		object_holder_text.addObj(obj_text_timer);
		object_holder_text.addObj(work_complete_icon);
		object_holder_text.addObj(work_complete_message);
		object_holder_text.addObj(tutorial_step);
		
		// The result header sits at 4/5 of the world height, with the result message 0.12 below it
		// and the new-record text 0.18 below it.
		obj_text_result         = new ScreenObjectTextGL(this, WORLD_WIDTH/2f, 4f * WORLD_HEIGHT /5f , 1f, 0.1f);
		obj_text_result.horizontal_alignment         = ScreenObjectTextGL.HorizontalAlignment.CENTER;
		obj_text_result_message = new ScreenObjectTextGL(this, WORLD_WIDTH/2f, 4f * WORLD_HEIGHT /5f - 0.12f , 1f, 0.055f);
		obj_text_result_message.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
		obj_text_newrecord_message = new ScreenObjectTextGL(this, WORLD_WIDTH/2f, 4f * WORLD_HEIGHT /5f - 0.18f , 0.9f, 0.06f);
		obj_text_newrecord_message.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
		obj_text_newrecord_message.setText(this.game.getString(R.string.txt_new_record));
		
		
		// The buttons form a row along the top edge. btn_records is left visible here, but the
		// toggleMenu(false) call inside startGame hides it.
		btn_resume  = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_resume, 0.1f,WORLD_HEIGHT - 0.1f, 0.2f, 0.2f);
		btn_resume.changeVisible(false);
		btn_records = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_records, 0.375f,WORLD_HEIGHT - 0.1f, 0.2f, 0.2f);
		btn_restart = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_restart, 0.625f,WORLD_HEIGHT - 0.1f, 0.2f, 0.2f);
		btn_restart.changeVisible(false);
		btn_exit    = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_exit, 0.925f,WORLD_HEIGHT - 0.075f, 0.15f, 0.15f);
		btn_exit.changeVisible(false);
		// This small top-right exit button is visible only while the menu is hidden, and it opens
		// the pause menu.
		btn_in_game_exit = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_exit, 0.96f,WORLD_HEIGHT - 0.040f, 0.08f, 0.08f);
		btn_in_game_exit.changeVisible(false);
		obj_menu_background = new ScreenObjectGL(this, TextureManager.tex_region_menu_background_transparent_black, WORLD_WIDTH /2f, WORLD_HEIGHT/2f, WORLD_WIDTH, WORLD_HEIGHT);
		obj_menu_background.changeVisible(false);
		// The four medal images share one position and one height of half the world height, so
		// toggleMenu shows only the one it picks.
		obj_result_gold   = new ScreenObjectGL(this, TextureManager.tex_region_results_gold,   WORLD_WIDTH/2f, 2f * WORLD_HEIGHT/5f, (WORLD_HEIGHT / 2f) * TextureManager.tex_region_results_gold.width_to_height, WORLD_HEIGHT/2f);
		obj_result_silver = new ScreenObjectGL(this, TextureManager.tex_region_results_silver, WORLD_WIDTH/2f, 2f * WORLD_HEIGHT/5f, (WORLD_HEIGHT / 2f) * TextureManager.tex_region_results_silver.width_to_height, WORLD_HEIGHT/2f);
		obj_result_bronze = new ScreenObjectGL(this, TextureManager.tex_region_results_bronze, WORLD_WIDTH/2f, 2f * WORLD_HEIGHT/5f, (WORLD_HEIGHT / 2f) * TextureManager.tex_region_results_bronze.width_to_height, WORLD_HEIGHT/2f);
		obj_result_bad    = new ScreenObjectGL(this, TextureManager.tex_region_results_bad,    WORLD_WIDTH/2f, 2f * WORLD_HEIGHT/5f, (WORLD_HEIGHT / 2f) * TextureManager.tex_region_results_bad.width_to_height, WORLD_HEIGHT/2f);
		// Both tutorial summaries share one spot; toggleMenu clears both and then shows at most
		// the one for the current mode.
		tutorial_disassembling = new ScreenObjectTextGL(this, 0.05f + WORLD_WIDTH/2f, (4f * WORLD_HEIGHT / 5f) - 0.25f, 1f * WORLD_WIDTH, 0.045f);
		tutorial_disassembling.setText(this.game.getString(R.string.txt_tutorial_disassembling));
		tutorial_assembling    = new ScreenObjectTextGL(this, 0.05f + WORLD_WIDTH/2f, (4f * WORLD_HEIGHT / 5f) - 0.25f, 1f * WORLD_WIDTH, 0.045f);
		tutorial_assembling.setText(this.game.getString(R.string.txt_tutorial_assembling));
		
		object_holder_menu = new ObjectHolder(this);
		object_holder_menu.addObj(obj_menu_background);		
		object_holder_menu.addObj(btn_restart);
		object_holder_menu.addObj(btn_resume);
		object_holder_menu.addObj(btn_exit);
		object_holder_menu.addObj(btn_in_game_exit);
		object_holder_menu.addObj(obj_result_gold);
		object_holder_menu.addObj(obj_result_silver);
		object_holder_menu.addObj(obj_result_bronze);
		object_holder_menu.addObj(obj_result_bad);
		object_holder_menu.addObj(obj_text_result);
		object_holder_menu.addObj(obj_text_result_message);
		object_holder_menu.addObj(obj_text_newrecord_message);
		object_holder_menu.addObj(btn_records);
		object_holder_menu.addObj(tutorial_disassembling);
		object_holder_menu.addObj(tutorial_assembling);
	}


	/**
	 * Re-sorts only the weapon holder, for use after a weapon object changes its z index.
	 */
	public void sortZIndex(){
		object_holder_weapon.sortObjsByZindex();
	}
	
	
	/** Задать режим игры
	 * @param mode - режим
	 */
	public void setGameMode(GameMode mode){
		// Has no effect on the running session until the next startGame.
		game_mode = mode;
	}
	
	
	/** Сброс игры и старт в новом режиме*/
	public void startGame(){
		
		// BEGIN keeps the timer stopped until update sees a touch down that hits the weapon.
		game_state = GameState.BEGIN;
		game_timer = 0;
		obj_root.startGame();
		obj_text_timer.setText("0.0");
		// The header reads the pause text by default; for the timed modes, toggleMenu overwrites
		// it with the time or a failure text when a run ends.
		obj_text_result.setText(game.getString(R.string.txt_pause));
		work_complete_icon.changeVisible(false);
		work_complete_message.changeVisible(false);
		
		if (game_mode == GameMode.TRAINING || game_mode == GameMode.TUTORIAL_ASSEMBLING || game_mode == GameMode.TUTORIAL_DISASSEMBLING)
			obj_text_timer.changeVisible(false);
		else
			obj_text_timer.changeVisible(true);
		
		// Hides the overlay and shows the in-game exit button for the new run.
		toggleMenu(false);
		obj_zoom_tutorial.changeVisible(false);
		obj_text_fps.changeVisible(settings.show_fps);
		
		//----- Установка режимов ---------
		switch (game_mode) {
		case DISASSEMBLING:
			obj_text_result_message.setText(game.getString(R.string.txt_disassembling));
			obj_root.ConnectAll();
			break;
			
		// Falls through on purpose: mode 2 is rewritten to mode 1 and then shares mode 1's setup,
		// starting with every part connected.
		case DISASSEMBLING_ASSEMBLING2:
			game_mode = GameMode.DISASSEMBLING_ASSEMBLING1;
		case DISASSEMBLING_ASSEMBLING1:
			obj_text_result_message.setText(game.getString(R.string.txt_disassembling_assembling));
			obj_root.ConnectAll();
			break;
			
		case ASSEMBLING:
			obj_text_result_message.setText(game.getString(R.string.txt_assembling));
			obj_root.DisconnectAll();
			break;
			
		case TRAINING:
			obj_root.ConnectAll();
			// Training starts fully assembled with 100 rounds added, the belt attached, the ammo
			// box shown and Open called on obj_predohranitel.
			obj_root.obj_bullet_lenta.incAmmoSize(100);
			obj_root.obj_bullet_lenta.Attach();
			obj_root.obj_bullet_box.changeVisible(true);
			obj_root.obj_predohranitel.Open();
			obj_text_result_message.setText(game.getString(R.string.txt_training));
			break;
			
		case TUTORIAL_DISASSEMBLING:
			obj_root.ConnectAll();
			obj_zoom_tutorial.changeVisible(true);
			obj_text_result_message.setText(game.getString(R.string.txt_tutorial));
			break;
			
		case TUTORIAL_ASSEMBLING:
			obj_root.DisconnectAll();
			obj_zoom_tutorial.changeVisible(true);
			obj_text_result_message.setText(game.getString(R.string.txt_tutorial));
			break;
		}
		
		// Runs after the mode setup and resets the camera to zoom 1, centred at 40% of the world
		// width and 35% of the height.
		object_holder_weapon.camera.setZoom(1f);
		object_holder_weapon.camera.setPosition(Vector2.tmpVector.set(WORLD_WIDTH * 0.4f, WORLD_HEIGHT * 0.35f));
	}
	
	public void SetTutorialStepTxt(String txt){
		tutorial_step.setText(txt);
	}
	
	/**
	 * The state is set before toggleMenu because toggleMenu chooses its grading branch from
	 * game_state.
	 */
	public void showHappyEndMenu(){
		game_state = GameState.HAPPY_END;
		toggleMenu(true);
	}
	
	public void showBadEndMenu(){
		game_state = GameState.BAD_END;
		toggleMenu(true);
	}
	
	/**
	 * With true, it shows the overlay and, for an ended timed run, picks a medal from game_timer,
	 * rounds the time and saves a record; with false, it hides every overlay element and restores
	 * the in-game exit button.
	 */
	public void toggleMenu(boolean showMenu){
		isMenuShowen = showMenu;
		
		if (showMenu) {
			// Resume is made visible only when paused; in other states it keeps its earlier
			// visibility, which after toggleMenu(false) is hidden.
			if (game_state == GameState.PAUSE)
				btn_resume.toggleVisibility(true);
			obj_text_result_message.toggleVisibility(true);
			obj_text_result.toggleVisibility(true);
			// Hidden first, then shown further down only when a new record is saved.
			obj_text_newrecord_message.toggleVisibility(false);
			btn_exit.toggleVisibility(true);
			btn_in_game_exit.toggleVisibility(false);
			
			if (game_mode != GameMode.TRAINING && game_mode != GameMode.TUTORIAL_ASSEMBLING && game_mode != GameMode.TUTORIAL_DISASSEMBLING)
				btn_records.toggleVisibility(true);
			
			btn_restart.toggleVisibility(true);
			obj_menu_background.toggleVisibility(true);
			
			
			tutorial_assembling.changeVisible(false);
			tutorial_disassembling.changeVisible(false);
			
			//----- сборка ----------
			if (game_mode == GameMode.ASSEMBLING){
				
				if (game_state == GameState.HAPPY_END) {
					
					// Thresholds are resource integers compared with strict less-than against the
					// raw float time, before rounding. With thresholds 30, 45 and 60, a time of
					// 45.0 gets bronze and a time of 60 or more gets the bad result.
					if (game_timer < game.getResources().getInteger(R.integer.assembling_exelent_time)) {
						obj_text_result_message.setText(game.getString(R.string.txt_excelent));
						obj_result_gold.toggleVisibility(true);
					}else {
						if (game_timer < game.getResources().getInteger(R.integer.assembling_good_time)) {
							obj_text_result_message.setText(game.getString(R.string.txt_good));
							obj_result_silver.toggleVisibility(true);
						}else {
							if (game_timer < game.getResources().getInteger(R.integer.assembling_satisafctorily_time)) {
								obj_text_result_message.setText(game.getString(R.string.txt_satisfactorily));
								obj_result_bronze.toggleVisibility(true);
							}else{
								obj_text_result_message.setText(game.getString(R.string.txt_bad_no_time));
								obj_result_bad.toggleVisibility(true);
							}
						}
					}
					
					// BigDecimal.valueOf widens the float to a double and rounds it half-up to
					// three decimals, so 12.34567 becomes 12.346. The rounded value is what gets
					// compared, saved and shown.
					game_timer = BigDecimal.valueOf(game_timer)
							.setScale(3, RoundingMode.HALF_UP)
							.floatValue();
					
					// A time equal to the stored record is not a new one. A stored value of -1
					// accepts any time, and savePrefs persists the result at once.
					if ((game_timer < settings.record_assembling) || (settings.record_assembling == -1)) {
						obj_text_newrecord_message.toggleVisibility(true);
						settings.record_assembling = game_timer;
						settings.savePrefs();
					}
					
					
					obj_text_result.setText( game_timer   + " " + game.getString(R.string.txt_seconds) );
				}
				
				// A wrong step shows the bad medal and step-failure texts, and no time is graded
				// or saved.
				if (game_state == GameState.BAD_END) {
					obj_result_bad.toggleVisibility(true);
					obj_text_result.setText(game.getString(R.string.txt_bad_wrong_step));
					obj_text_result_message.toggleVisibility(true);
					obj_text_result_message.setText(game.getString(R.string.txt_bad_step));
				}
			}
			
			//----- разборка ----------
			if (game_mode == GameMode.DISASSEMBLING){
				
				// Uses the same grading as assembling, but with the disassembling thresholds and
				// record_disassembling.
				if (game_state == GameState.HAPPY_END) {
					
					if (game_timer < game.getResources().getInteger(R.integer.disassembling_exelent_time)) {
						obj_text_result_message.setText(game.getString(R.string.txt_excelent));
						obj_result_gold.toggleVisibility(true);
					}else {
						if (game_timer < game.getResources().getInteger(R.integer.disassembling_good_time)) {
							obj_text_result_message.setText(game.getString(R.string.txt_good));
							obj_result_silver.toggleVisibility(true);
						}else {
							if (game_timer < game.getResources().getInteger(R.integer.disassembling_satisafctorily_time)) {
								obj_text_result_message.setText(game.getString(R.string.txt_satisfactorily));
								obj_result_bronze.toggleVisibility(true);
							}else{
								obj_text_result_message.setText(game.getString(R.string.txt_bad_no_time));
								obj_result_bad.toggleVisibility(true);
							}
						}
					}
					
					game_timer = BigDecimal.valueOf(game_timer)
							.setScale(3, RoundingMode.HALF_UP)
							.floatValue();
					
					if ((game_timer < settings.record_disassembling) || (settings.record_disassembling == -1)) {
						obj_text_newrecord_message.toggleVisibility(true);
						settings.record_disassembling = game_timer;
						settings.savePrefs();
					}
					
					
					obj_text_result.setText( game_timer   + " " + game.getString(R.string.txt_seconds) );
				}
				
				if (game_state == GameState.BAD_END) {
					obj_result_bad.toggleVisibility(true);
					obj_text_result.setText(game.getString(R.string.txt_bad_wrong_step));
					obj_text_result_message.toggleVisibility(true);
					obj_text_result_message.setText(game.getString(R.string.txt_bad_step));
				}
			}
			
			//----- разборка-сборка ----------
			if (game_mode == GameMode.DISASSEMBLING_ASSEMBLING2 || game_mode == GameMode.DISASSEMBLING_ASSEMBLING1){
				
				// Uses the same grading as the other timed modes, with the combined thresholds and
				// record_disassembling_assembling.
				if (game_state == GameState.HAPPY_END) {
					
					if (game_timer < game.getResources().getInteger(R.integer.disassembling_assembling_exelent_time)) {
						obj_text_result_message.setText(game.getString(R.string.txt_excelent));
						obj_result_gold.toggleVisibility(true);
					}else {
						if (game_timer < game.getResources().getInteger(R.integer.disassembling_assembling_good_time)) {
							obj_text_result_message.setText(game.getString(R.string.txt_good));
							obj_result_silver.toggleVisibility(true);
						}else {
							if (game_timer < game.getResources().getInteger(R.integer.disassembling_assembling_satisafctorily_time)) {
								obj_text_result_message.setText(game.getString(R.string.txt_satisfactorily));
								obj_result_bronze.toggleVisibility(true);
							}else{
								obj_text_result_message.setText(game.getString(R.string.txt_bad_no_time));
								obj_result_bad.toggleVisibility(true);
							}
						}
					}
					
					game_timer = BigDecimal.valueOf(game_timer)
							.setScale(3, RoundingMode.HALF_UP)
							.floatValue();
					
					if ((game_timer < settings.record_disassembling_assembling) || (settings.record_disassembling_assembling == -1)) {
						obj_text_newrecord_message.toggleVisibility(true);
						settings.record_disassembling_assembling = game_timer;
						settings.savePrefs();
					}
					
					
					obj_text_result.setText( game_timer   + " " + game.getString(R.string.txt_seconds) );
				}
				
				if (game_state == GameState.BAD_END) {
					obj_result_bad.toggleVisibility(true);
					obj_text_result.setText(game.getString(R.string.txt_bad_wrong_step));
					obj_text_result_message.toggleVisibility(true);
					obj_text_result_message.setText(game.getString(R.string.txt_bad_step));
				}
			}
			
			
			// Tutorials get neither medal nor time; the step hint is hidden and only that mode's
			// summary and a good or bad message are shown.
			if (game_mode == GameMode.TUTORIAL_ASSEMBLING || game_mode == GameMode.TUTORIAL_DISASSEMBLING ) {
				tutorial_step.changeVisible(false);
				
				if (game_mode == GameMode.TUTORIAL_ASSEMBLING)
					tutorial_assembling.changeVisible(true);
				
				if (game_mode == GameMode.TUTORIAL_DISASSEMBLING)
					tutorial_disassembling.changeVisible(true);
				
				if (game_state == GameState.BAD_END) {
					obj_text_result_message.setText(game.getString(R.string.txt_tutorial_bad));
				}
				if (game_state == GameState.HAPPY_END) {
					obj_text_result_message.setText(game.getString(R.string.txt_tutorial_good));
				}
			}
			
		}else{
			btn_exit.changeVisible(false);
			btn_in_game_exit.changeVisible(true);
			btn_resume.changeVisible(false);
			btn_restart.changeVisible(false);
			obj_menu_background.changeVisible(false);
			obj_result_gold.changeVisible(false);
			obj_result_silver.changeVisible(false);
			obj_result_bronze.changeVisible(false);
			obj_result_bad.changeVisible(false);
			obj_text_result.changeVisible(false);
			obj_text_result_message.changeVisible(false);
			obj_text_newrecord_message.changeVisible(false);
			btn_records.changeVisible(false);
			
			// Brings back the step hint that the showing branch hid for the tutorials.
			if (game_mode == GameMode.TUTORIAL_ASSEMBLING || game_mode == GameMode.TUTORIAL_DISASSEMBLING )
				tutorial_step.changeVisible(true);
			
			tutorial_disassembling.changeVisible(false);
			tutorial_assembling.changeVisible(false);
		}
	}
	
	/**
	 * Runs in this order: holder updates, key events, touch events, timer, completion message,
	 * FPS.
	 */
	@Override
	public void update(float deltaTime) {
		object_holder_weapon.update(deltaTime);
		object_holder_text.update(deltaTime);
		object_holder_menu.update(deltaTime);
		
		List<IInput.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		for (int i = 0; i < keyEvents.size(); i++) {
			IInput.KeyEvent event  = keyEvents.get(i);
			switch (event.type) {
			case IInput.KeyEvent.KEY_UP:
				// Back opens the pause menu when the menu is hidden. When it is shown, back leaves
				// to the main screen after a finished run and resumes play otherwise.
				if ((event.keyCode == android.view.KeyEvent.KEYCODE_BACK) && !isMenuShowen){
					game_state = GameState.PAUSE;
					toggleMenu(true);
				}else{	
					if ((event.keyCode == android.view.KeyEvent.KEYCODE_BACK) && isMenuShowen){
						if ((game_state == GameState.BAD_END) || (game_state == GameState.HAPPY_END)) {
							((MainActivityGL)game).setMainScreen();
						}else{
							game_state = GameState.IN_PROGRESS;
							toggleMenu(false);
						}
					}
				}
				
				break;

			}
		}
		
		
		List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for (int i = 0; i < touchEvents.size(); i++) {
			IInput.TouchEvent event = touchEvents.get(i);
			// Each point is converted once with the menu holder's camera, and the same world point
			// is passed to both holders.
			object_holder_menu.camera.touchToWorld(touchPos.set(event.x, event.y));
			
			switch (event.type) {
			case IInput.TouchEvent.TOUCH_DOWN:
				boolean weapon_touched = object_holder_weapon.onTouchDown(touchPos, event.pointer);
				if (game_state == GameState.BEGIN && weapon_touched){
					game_state = GameState.IN_PROGRESS;
				}
				object_holder_menu.onTouchDown(touchPos, event.pointer);
				break;
				
			case IInput.TouchEvent.TOUCH_DRAGGED:
				
				// Drags are ignored while the overlay is shown, so parts cannot be moved behind
				// the menu.
				if (!isMenuShowen)  {
				
					object_holder_weapon.onDragged(touchPos, event.pointer, deltaTime);
					
				}
				
				break;
				
			case IInput.TouchEvent.TOUCH_UP:
				// The holders get the release before the buttons are polled with click().
				object_holder_weapon.onTouchUp(touchPos, event.pointer);
				object_holder_menu.onTouchUp(touchPos, event.pointer);
				
				// Restarting goes through startGame, which resets the state to BEGIN and hides the
				// menu.
				if (btn_restart.click())
					startGame();
				
				if (btn_resume.click()){
					game_state = GameState.IN_PROGRESS;
					toggleMenu(false);
				}
				
				if (btn_exit.click())
					((MainActivityGL)game).setMainScreen();
				
				if (btn_in_game_exit.click()){
					game_state = GameState.PAUSE;
					toggleMenu(true);
				}
				
				if (btn_records.click())
					((MainActivityGL)game).setRecordsScreen();

				
				break;
			}
		}
		
		
		// The shown time is rounded half-up to three decimals, so 1.23456 seconds displays as
		// 1.235.
		if  ((game_state == GameState.IN_PROGRESS) && (!isMenuShowen)) {
			game_timer += deltaTime;
			obj_text_timer.setText( "" + BigDecimal.valueOf(game_timer)
					.setScale(3, RoundingMode.HALF_UP)
					.floatValue() );
		}
		
		//----- Вывод на экран сообщения "Работа завершена" ---------
		if (obj_root.state == RootDetail.State.all_connected) {
			work_complete_icon.toggleVisibility(true);
			work_complete_message.setText(game.getString(R.string.txt_assemblin_complete));
			work_complete_message.toggleVisibility(true);
		}
		if (obj_root.state == RootDetail.State.all_disconnected) {
			work_complete_icon.toggleVisibility(true);
			work_complete_message.setText(game.getString(R.string.txt_disassemblin_complete));
			work_complete_message.toggleVisibility(true);
		}
		if (obj_root.state == RootDetail.State.medium) {
			work_complete_icon.toggleVisibility(false);
			work_complete_message.toggleVisibility(false);
		}
		
		//------FPS-----
		fps.logFrame();
		obj_text_fps.setText("FPS=" + fps.fps);
	}
	
	@Override
	public void present(float deltaTime) {
		// Clears the color buffer and turns on alpha testing and source-alpha blending, so
		// textures with transparency blend over what is already drawn.
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Drawn after the weapon and text holders, the menu holder lands on top.
		object_holder_weapon.draw();
		object_holder_text.draw();
		object_holder_menu.draw();
	}
	
	@Override
	public void pause() {
		
	}
	
	/**
	 * Asks MainActivityGL to reload all resources when the screen resumes.
	 */
	@Override
	public void resume() {
		((MainActivityGL) game).reloadAllResources();
	}
	
	@Override
	public void dispose() {
		
	}
	
	@Override
	public float getWorldWidth() {
		// Always 1, as set in the constructor.
		return WORLD_WIDTH;
	}

	@Override
	public float getWorldHeight() {
		// Screen height divided by screen width, fixed at construction.
		return WORLD_HEIGHT;
	}

	@Override
	public float getWorldWidthToPixels() {
		// Both this and the height factor equal the screen width in pixels at construction.
		return WORLD_WIDTH_TO_PIXELS;
	}

	@Override
	public float getWorldHeightToPixels() {
		return WORLD_HEIGHT_TO_PIXELS;
	}
}
