/*
 * Main menu screen for an OpenGL game. It builds a coordinate space one world unit wide, lays out
 * buttons and text in it, and registers them all in one ObjectHolder that updates, hit-tests and
 * draws them. Each update passes the frame time to the holder and handles Back key releases. It
 * then converts each touch to world coordinates, feeds it to the holder and, on release, polls
 * each button's click(). The menu_type state decides which of three button groups is shown, and
 * resume resets it to MAIN. Game buttons configure the activity's shared game_screen before
 * switching to it.
 */
package com.bravatro.pkm_game;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.IInput;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.impl.GLGameActivity;
import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGL_MainMenu extends IScreen {

    public GLGameActivity game;
    GLGraphics glGraphics;

    /**
     * Width is fixed at 1 and height is the screen aspect ratio, so objects are positioned in
     * fractions of screen width; a 1080x1920 screen gives WORLD_HEIGHT of about 1.78.
     */
    float WORLD_WIDTH, WORLD_HEIGHT;
    /**
     * Pixels per world unit on each axis. Both come out equal to the screen width in pixels,
     * because height / (height / width) = width, so 1080x1920 gives 1080 for both.
     */
    float WORLD_WIDTH_TO_PIXELS, WORLD_HEIGHT_TO_PIXELS;

    ScreenObjectGL obj_menu_background;

    ScreenObjectButtonGL btn_settings, btn_records, btn_tips_and_tricks, btn_plus1;
    ScreenObjectButtonGL btn_game, btn_game_assembling, btn_game_disassembling, btn_game_disassembling_assembling, btn_training;
    ScreenObjectButtonGL btn_tutorial, btn_tutorial_assembling, btn_tutorial_disassembling;

    ScreenObjectTextGL obj_text_version;
    ScreenObjectTextGL obj_text_first_run;

    /**
     * MAIN shows game, training and tutorial; the other two states each show only their own
     * sub-mode buttons.
     */
    enum MenuType {MAIN, CHOOSE_GAME_MODE, CHOOSE_TUTORIAL_MODE};

    public MenuType menu_type = MenuType.MAIN;


    ObjectHolder object_holder_controls;		//сдесь хранятся элементы управления

    /**
     * Reused for every touch event; it is refilled from the event and converted in place rather
     * than allocated per event.
     */
    Vector2 touchPos = new Vector2();

    public ScreenGL_MainMenu(IGame game)
    {
        super(game);

        this.game = (GLGameActivity)game;

        glGraphics = game.getGLGraphics();

        WORLD_WIDTH = 1;
        // Computed once from the surface size at construction; later size changes are not
        // reflected here.
        WORLD_HEIGHT = ((float)glGraphics.getHeight() / (float)glGraphics.getWidth());

        WORLD_WIDTH_TO_PIXELS = (float)glGraphics.getWidth() / WORLD_WIDTH;
        WORLD_HEIGHT_TO_PIXELS = (float)glGraphics.getHeight() / WORLD_HEIGHT;

        // A square with side WORLD_HEIGHT centred on the world, so on a portrait screen it is
        // wider than the world. For height 1.78 it spans x from about -0.39 to 1.39 and overhangs
        // both sides.
        obj_menu_background = new ScreenObjectGL(this, TextureManager.tex_region_menu_background,
                                                 WORLD_WIDTH/2, WORLD_HEIGHT/2, WORLD_HEIGHT, WORLD_HEIGHT);
        obj_menu_background.isEnabled = false;

        // Top row of four 0.2-sized buttons with centres at x 0.1, 0.375, 0.625 and 0.9, sitting
        // 0.135 below the top edge.
        btn_settings = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_settings, 0.1f, WORLD_HEIGHT - 0.135f, 0.2f, 0.2f);
        btn_records = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_records, 0.375f, WORLD_HEIGHT - 0.135f, 0.2f, 0.2f);
        btn_tips_and_tricks = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_info, 0.625f, WORLD_HEIGHT - 0.135f, 0.2f, 0.2f);
        btn_plus1 = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn_plus1, WORLD_WIDTH - 0.1f, WORLD_HEIGHT - 0.135f, 0.2f, 0.2f);
        // Main-menu column: three buttons 0.35 apart around the vertical centre (+0.35, 0, -0.35),
        // shifted 0.1 right of the horizontal centre.
        btn_game = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn_assembling, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2 + 0.35f, 0.6f, 0.3f, 0.3f);
        btn_game.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        btn_game.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game));

        btn_training = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2, 0.6f, 0.3f, 0.3f);
        btn_training.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        btn_training.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game_training));

        btn_tutorial = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2 - 0.35f, 0.6f, 0.3f, 0.3f);
        btn_tutorial.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        btn_tutorial.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game_tutorial));

        // The game sub-mode buttons reuse exactly the three main-column positions, so they overlap
        // btn_game, btn_training and btn_tutorial. Only changeMenuType's visibility switching
        // keeps the groups from showing together.
        btn_game_assembling = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn_assembling, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2 + 0.35f, 0.6f, 0.3f, 0.3f);
        btn_game_disassembling = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn_disassembling, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2, 0.6f, 0.3f, 0.3f);
        btn_game_disassembling_assembling = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn_disassembling_assembling, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2 - 0.35f, 0.6f, 0.3f, 0.3f);

        btn_game_assembling.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        btn_game_disassembling.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        btn_game_disassembling_assembling.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;

        btn_game_assembling.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game_assembling));
        btn_game_disassembling.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game_disassembling));
        btn_game_disassembling_assembling.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game_disassembling_assembling));

        // The tutorial sub-menu has two buttons, occupying the upper and middle slots of the same
        // column.
        btn_tutorial_assembling = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn_assembling, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2 + 0.35f, 0.6f, 0.3f, 0.3f);
        btn_tutorial_disassembling = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_btn_disassembling, WORLD_WIDTH/2 + 0.1f, WORLD_HEIGHT/2, 0.6f, 0.3f, 0.3f);
        btn_tutorial_assembling.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        btn_tutorial_disassembling.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        btn_tutorial_assembling.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game_assembling));
        btn_tutorial_disassembling.text.setText(((GLGameActivity) game).getString(R.string.txt_btn_game_disassembling));

        // Version line at the very top, with text height scaled to 2.5% of the world height.
        obj_text_version = new ScreenObjectTextGL(this, WORLD_WIDTH/2, WORLD_HEIGHT - 0.015f, 1.0f, WORLD_HEIGHT * 0.025f);
        obj_text_version.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.RIGHT;

        // Stays without text unless the first-run check below sets it.
        obj_text_first_run = new ScreenObjectTextGL(this, WORLD_WIDTH/2, WORLD_HEIGHT - 0.26f, 1.0f, 0.05f);
        obj_text_first_run.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;

        object_holder_controls = new ObjectHolder(this);
        object_holder_controls.addObj(obj_menu_background);
        object_holder_controls.addObj(btn_settings);
        object_holder_controls.addObj(btn_game);
        object_holder_controls.addObj(btn_training);
        object_holder_controls.addObj(btn_tutorial);
        object_holder_controls.addObj(btn_tips_and_tricks);
        object_holder_controls.addObj(btn_records);
        object_holder_controls.addObj(btn_plus1);
        object_holder_controls.addObj(btn_game_assembling);
        object_holder_controls.addObj(btn_game_disassembling);
        object_holder_controls.addObj(btn_game_disassembling_assembling);
        object_holder_controls.addObj(btn_tutorial_assembling);
        object_holder_controls.addObj(btn_tutorial_disassembling);
        object_holder_controls.addObj(obj_text_version);
        object_holder_controls.addObj(obj_text_first_run);


        // The version comes from the installed package info. On NameNotFoundException the stack
        // trace is printed and the version text is left unset, so construction continues.
        try
        {
            obj_text_version.setText(((GLGameActivity) game).getString(R.string.app_name) + " v. " + ((Activity) game).getPackageManager().getPackageInfo(((Activity) game).getPackageName(), 0 ).versionName);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The message shows only when the stored counter equals exactly 1. The cast means this
        // constructor requires the game to be a MainActivityGL.
        if (((MainActivityGL) game).getSettings().startCounter == 1)
        {
            obj_text_first_run.setText(((GLGameActivity) game).getString(R.string.txt_btn_first_run_title));
        }

    }

    /**
     * Sets all eight buttons in the centre column on every call, so each state fully determines
     * what is shown. The top row and text objects are not touched.
     */
    private void changeMenuType(MenuType type)
    {
        menu_type = type;

        if(type == MenuType.MAIN)
        {
            btn_game.isVisible = true;
            btn_training.isVisible = true;
            btn_tutorial.isVisible = true;

            btn_game_assembling.isVisible = false;
            btn_game_disassembling.isVisible = false;
            btn_game_disassembling_assembling.isVisible = false;
            btn_tutorial_assembling.isVisible = false;
            btn_tutorial_disassembling.isVisible = false;
        }

        if(type == MenuType.CHOOSE_GAME_MODE)
        {
            btn_game.isVisible = false;
            btn_training.isVisible = false;
            btn_tutorial.isVisible = false;

            btn_game_assembling.isVisible = true;
            btn_game_disassembling.isVisible = true;
            btn_game_disassembling_assembling.isVisible = true;
            btn_tutorial_assembling.isVisible = false;
            btn_tutorial_disassembling.isVisible = false;
        }

        if(type == MenuType.CHOOSE_TUTORIAL_MODE)
        {
            btn_game.isVisible = false;
            btn_training.isVisible = false;
            btn_tutorial.isVisible = false;

            btn_game_assembling.isVisible = false;
            btn_game_disassembling.isVisible = false;
            btn_game_disassembling_assembling.isVisible = false;
            btn_tutorial_assembling.isVisible = true;
            btn_tutorial_disassembling.isVisible = true;
        }
    }


    @Override
    public void update(float deltaTime) {

        // The holder is updated before input is read, so controls advance their own state even on
        // frames with no events.
        object_holder_controls.update(deltaTime);


        // Only KEY_UP is handled; key-down events fall through the outer switch unprocessed.
        List<IInput.KeyEvent> keyEvents = game.getInput().getKeyEvents();
        for(int i = 0; i < keyEvents.size(); i++)
        {
            IInput.KeyEvent event = keyEvents.get(i);

            switch (event.type)
            {
                case IInput.KeyEvent.KEY_UP:
                    switch (event.keyCode)
                    {
                        case KeyEvent.KEYCODE_BACK:
                            // In MAIN, Back finishes the activity. In either sub-menu it returns
                            // to MAIN instead. The two checks cannot both fire, because only the
                            // second changes menu_type.
                            if(menu_type == MenuType.MAIN)
                            {
                                game.finish();
                            }
                            if ((menu_type == MenuType.CHOOSE_GAME_MODE)||(menu_type == MenuType.CHOOSE_TUTORIAL_MODE))
                            {
                                changeMenuType(MenuType.MAIN);
                            }
                            break;
                        // The menu key is consumed with no action.
                        case KeyEvent.KEYCODE_MENU:
                            break;
                    }
                    break;

            }
        }



        List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();

        for(int i = 0; i < touchEvents.size(); i++)
        {
            IInput.TouchEvent event = touchEvents.get(i);
            // Touches arrive in screen pixels and are converted through the holder's camera, so
            // every hit test below works in world units.
            object_holder_controls.camera.touchToWorld(touchPos.set(event.x, event.y));


            switch(event.type)
            {

                case IInput.TouchEvent.TOUCH_DOWN:
                    object_holder_controls.onTouchDown(touchPos, event.pointer);
                    break;

                // The holder receives the release before any button is polled. The button checks
                // are independent ifs, not else-if, so every button is checked on each release in
                // the order written.
                case IInput.TouchEvent.TOUCH_UP:

                    object_holder_controls.onTouchUp(touchPos, event.pointer);

                    if(btn_settings.click())
                    {
                        ((MainActivityGL) game).setCalibrationScreen();
                    }

                    if (btn_game.click())
                    {
                        // Only swaps the visible button group; no screen change happens.
                        changeMenuType(MenuType.CHOOSE_GAME_MODE);
                    }

                    // Every game launch follows the same order: set the mode on the shared
                    // game_screen, call startGame, then make it the active screen.
                    if (btn_training.click())
                    {
                        ((MainActivityGL) game).game_screen.setGameMode(ScreenGL_Game.GameMode.TRAINING);
                        ((MainActivityGL) game).game_screen.startGame();
                        ((MainActivityGL) game).setGameScreen();
                    }

                    if (btn_tutorial.click())
                    {
                        changeMenuType(MenuType.CHOOSE_TUTORIAL_MODE);
                    }

                    // The screen is made active first, and then its starting position is set.
                    if (btn_tips_and_tricks.click())
                    {
                        ((MainActivityGL) game).setTipsAndTricksScreen();
                        ((MainActivityGL) game).tips_screen.setStartPosition();
                    }

                    // Delegates to the activity's rateApp; the menu stays the active screen.
                    if (btn_plus1.click())
                    {
                        ((MainActivityGL) game).rateApp();
                    }


                    if (btn_records.click())
                    {
                        ((MainActivityGL) game).setRecordsScreen();
                    }

                    if (btn_game_assembling.click())
                    {
                        ((MainActivityGL) game).game_screen.setGameMode(ScreenGL_Game.GameMode.ASSEMBLING);
                        ((MainActivityGL) game).game_screen.startGame();
                        ((MainActivityGL) game).setGameScreen();
                    }

                    if (btn_game_disassembling.click())
                    {
                        ((MainActivityGL) game).game_screen.setGameMode(ScreenGL_Game.GameMode.DISASSEMBLING);
                        ((MainActivityGL) game).game_screen.startGame();
                        ((MainActivityGL) game).setGameScreen();
                    }

                    // This button maps to the DISASSEMBLING_ASSEMBLING1 mode.
                    if (btn_game_disassembling_assembling.click())
                    {
                        ((MainActivityGL) game).game_screen.setGameMode(ScreenGL_Game.GameMode.DISASSEMBLING_ASSEMBLING1);
                        ((MainActivityGL) game).game_screen.startGame();
                        ((MainActivityGL) game).setGameScreen();
                    }

                    // Tutorial launches set game_state to PAUSE after startGame, so the pause
                    // overrides whatever state startGame leaves. The game screen then opens
                    // paused.
                    if (btn_tutorial_assembling.click())
                    {
                        ((MainActivityGL) game).game_screen.setGameMode(ScreenGL_Game.GameMode.TUTORIAL_ASSEMBLING);
                        ((MainActivityGL) game).game_screen.startGame();
                        ((MainActivityGL) game).game_screen.game_state = ScreenGL_Game.GameState.PAUSE;
                        ((MainActivityGL) game).setGameScreen();
                    }

                    // Same sequence as the assembling tutorial, including the forced PAUSE after
                    // startGame.
                    if (btn_tutorial_disassembling.click())
                    {
                        ((MainActivityGL) game).game_screen.setGameMode(ScreenGL_Game.GameMode.TUTORIAL_DISASSEMBLING);
                        ((MainActivityGL) game).game_screen.startGame();
                        ((MainActivityGL) game).game_screen.game_state = ScreenGL_Game.GameState.PAUSE;
                        ((MainActivityGL) game).setGameScreen();
                    }

                    break;
            }
        }
    }

    @Override
    public void present(float deltaTime) {


        GL10 gl = glGraphics.getGL();
        // The colour buffer is cleared each frame before anything is drawn.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Alpha test and source-alpha blending are enabled every frame so texture transparency
        // composes over the background. Draw order is whatever order the holder uses, which starts
        // with the background added first.
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


        // A single draw call renders every registered object; visibility is decided inside the
        // objects and the holder.
        object_holder_controls.draw();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

        // Returning to this screen always shows the main button group, even if a sub-menu was open
        // before leaving. The activity then reloads all resources.
        changeMenuType(MenuType.MAIN);

        ((MainActivityGL) game).reloadAllResources();

    }

    @Override
    public void dispose() {

    }

    /**
     * Returns the world size fixed at construction; objects built with this screen as their owner
     * can read it through the IScreen interface.
     */
    @Override
    public float getWorldWidth() {
        return WORLD_WIDTH;
    }

    @Override
    public float getWorldHeight() {
        return WORLD_HEIGHT;
    }

    /**
     * Pixels per world unit across the screen width, as computed in the constructor.
     */
    @Override
    public float getWorldWidthToPixels() {
        return WORLD_WIDTH_TO_PIXELS;
    }

    @Override
    public float getWorldHeightToPixels() {
        return WORLD_HEIGHT_TO_PIXELS;
    }
}
