/*
 * Shows the preferences screen with four toggles and, behind a single next button, a three-step
 * accelerometer calibration. The step field drives the flow: each release on the next button runs
 * btnStartAction, btnXAction or btnYAction for step 0, 1 or 2, and each one moves step on,
 * wrapping from 2 back to 0. The X step keeps its chosen axis and sign in fields until the Y step
 * writes all four values into the settings and saves them together. Toggle changes are stored and
 * saved as soon as the toggle is released, and the back key or the exit button returns to the main
 * screen.
 */
package com.bravatro.pkm_game;

import android.view.KeyEvent;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.IInput;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.impl.GLGameActivity;
import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGL_Calibration extends IScreen {

    /**
     * Reused for every touch event, so converting to world coordinates allocates nothing per
     * event.
     */
    Vector2 touchPos = new Vector2();
    /**
     * Calibration stage: 0 shows the preferences, 1 waits to capture the horizontal axis, 2 waits
     * to capture the vertical axis.
     */
    int step = 0;
    /**
     * Result of the X step, held here until btnYAction saves it; the axis number is 0, 1 or 2 and
     * the multiplier is 1 or -1.
     */
    int x_multiplier = 1;
    int real_x_num = 0;
    /**
     * Y counterparts, recomputed in btnYAction just before all four values are saved.
     */
    int y_multiplier = 1;
    int real_y_num = 1;

    public GLGameActivity game;

    IInput input;
    GLGraphics glGraphics;

    /**
     * World space is one unit wide; the height and the pixel scales are set in the constructor.
     */
    float WORLD_WIDTH, WORLD_HEIGHT, WORLD_WIDTH_TO_PIXELS, WORLD_HEIGHT_TO_PIXELS;

    ScreenObjectGL obj_menu_background;
    ScreenObjectTextGL obj_text_prefs;
    ScreenObjectButtonGL obj_button_back_to_menu, btn_next_step;
    ScreenObjectToggleGL obj_checkbox_show_fps, obj_checkbox_invert_1finger_move,obj_checkbox_invert_2finger_move, obj_checkbox_two_fingers_move;
    ScreenObjectGL obj_x, obj_y;

    ObjectHolder object_holder_controls;

    public ScreenGL_Calibration(IGame gameIn) {
        super(gameIn);

        game = (GLGameActivity) gameIn;
        input = gameIn.getInput();

        glGraphics = game.getGLGraphics();

        this.WORLD_WIDTH = 1.0f;
        // The height is the screen aspect ratio, so one world unit equals the screen width. For a
        // 1080 by 1920 screen it is 1.777..., and both scale factors below come out at 1080 pixels
        // per unit.
        this.WORLD_HEIGHT = (float) glGraphics.getHeight() / glGraphics.getWidth();
        this.WORLD_WIDTH_TO_PIXELS = glGraphics.getWidth() / WORLD_WIDTH;
        this.WORLD_HEIGHT_TO_PIXELS = glGraphics.getHeight() / WORLD_HEIGHT;


        // A square as tall as the world and centered, so on a portrait screen it extends past the
        // left and right edges.
        obj_menu_background = new ScreenObjectGL(this, TextureManager.tex_region_menu_background,
                WORLD_WIDTH / 2, WORLD_HEIGHT / 2,
                WORLD_HEIGHT, WORLD_HEIGHT);

        obj_text_prefs = new ScreenObjectTextGL(this,
                WORLD_WIDTH / 2 - 0.1f, 19 * WORLD_HEIGHT / 20,
                WORLD_WIDTH - 0.2f, WORLD_HEIGHT / 11);
        obj_text_prefs.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.CENTER;
        obj_text_prefs.setText(game.getString(R.string.txt_preferences));

        // A 0.15 square whose center sits 0.075 in from the right and top edges, so it touches the
        // top-right corner.
        obj_button_back_to_menu = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_exit,
                0.925f, WORLD_HEIGHT - 0.075f,
                0.15f, 0.15f);

        // Its center is at 165/200 = 0.825 of the height, and its label is drawn outside it to the
        // right.
        btn_next_step = new ScreenObjectButtonGL(this, TextureManager.tex_region_menu_next,
                0.1f, 165 * WORLD_HEIGHT / 200,
                0.2f, 0.2f);
        btn_next_step.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.RIGHT_OUT;
        btn_next_step.text.setText(game.getString(R.string.txt_start_calibration));
        btn_next_step.isVisible = true;


        // The four toggles are spaced a tenth of the height apart, at 13, 11, 9 and 7 twentieths,
        // and each starts from its stored setting.
        obj_checkbox_show_fps = new ScreenObjectToggleGL(this,
                TextureManager.tex_region_menu_ok, TextureManager.tex_region_menu_not_ok,
                0.075f,  13 * WORLD_HEIGHT / 20,
                0.15f, 0.15f);
        obj_checkbox_show_fps.toggle(((MainActivityGL)game).getSettings().show_fps);
        obj_checkbox_show_fps.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.RIGHT_OUT;
        obj_checkbox_show_fps.text.setText(game.getString(R.string.txt_show_fps));
        obj_checkbox_show_fps.isVisible = true;

        obj_checkbox_invert_1finger_move = new ScreenObjectToggleGL(this,
                TextureManager.tex_region_menu_ok, TextureManager.tex_region_menu_not_ok,
                0.075f,  11 * WORLD_HEIGHT / 20,
                0.15f, 0.15f);
        obj_checkbox_invert_1finger_move.toggle(((MainActivityGL)game).getSettings().invert_move_1fingerMove);
        obj_checkbox_invert_1finger_move.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.RIGHT_OUT;
        obj_checkbox_invert_1finger_move.text.setText(game.getString(R.string.txt_invert_1fingers_move));
        obj_checkbox_invert_1finger_move.isVisible = true;

        obj_checkbox_invert_2finger_move = new ScreenObjectToggleGL(this,
                TextureManager.tex_region_menu_ok, TextureManager.tex_region_menu_not_ok,
                0.075f,  9 * WORLD_HEIGHT / 20,
                0.15f, 0.15f);
        obj_checkbox_invert_2finger_move.toggle(((MainActivityGL)game).getSettings().invert_move_2fingerMove);
        obj_checkbox_invert_2finger_move.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.RIGHT_OUT;
        obj_checkbox_invert_2finger_move.text.setText(game.getString(R.string.txt_invert_2fingers_move));
        obj_checkbox_invert_2finger_move.isVisible = true;

        obj_checkbox_two_fingers_move = new ScreenObjectToggleGL(this,
                TextureManager.tex_region_menu_ok, TextureManager.tex_region_menu_not_ok,
                0.075f,  7 * WORLD_HEIGHT / 20,
                0.15f, 0.15f);
        obj_checkbox_two_fingers_move.toggle(((MainActivityGL) game).getSettings().two_fingers_move);
        obj_checkbox_two_fingers_move.text.horizontal_alignment = ScreenObjectTextGL.HorizontalAlignment.RIGHT_OUT;
        obj_checkbox_two_fingers_move.text.setText(game.getString(R.string.txt_two_fingers_move));
        obj_checkbox_two_fingers_move.isVisible = true;

        // The axis images span the full width and keep their texture's proportions; at most one of
        // them is shown, during step 1 or step 2.
        obj_x = new ScreenObjectGL(this, TextureManager.tex_region_menu_calibration_x_axis,
                WORLD_WIDTH / 2, WORLD_HEIGHT / 2,
                WORLD_WIDTH, WORLD_WIDTH / TextureManager.tex_region_menu_calibration_x_axis.width_to_height);

        obj_y = new ScreenObjectGL(this, TextureManager.tex_region_menu_calibration_y_axis,
                WORLD_WIDTH / 2, WORLD_HEIGHT / 2,
                WORLD_WIDTH, WORLD_WIDTH / TextureManager.tex_region_menu_calibration_y_axis.width_to_height);

        obj_x.isVisible = false;
        obj_y.isVisible = false;


        // Every control goes into one holder, which updates, draws and routes touches to them; the
        // visibility flags alone decide what each step shows.
        object_holder_controls = new ObjectHolder(this);
        object_holder_controls.addObj(obj_menu_background);
        object_holder_controls.addObj(obj_x);
        object_holder_controls.addObj(obj_y);
        object_holder_controls.addObj(obj_button_back_to_menu);
        object_holder_controls.addObj(btn_next_step);
        object_holder_controls.addObj(obj_checkbox_show_fps);
        object_holder_controls.addObj(obj_checkbox_invert_2finger_move);
        object_holder_controls.addObj(obj_checkbox_two_fingers_move);
        object_holder_controls.addObj(obj_checkbox_invert_1finger_move);
        object_holder_controls.addObj(obj_text_prefs);

    }

    /**
     * Enters step 1: hides the toggles, shows the horizontal-axis image and relabels the next
     * button.
     */
    private void btnStartAction(){
        obj_x.isVisible = true;
        obj_y.isVisible = false;
        btn_next_step.isVisible = true;
        obj_checkbox_show_fps.isVisible = false;
        obj_checkbox_invert_2finger_move.isVisible = false;
        obj_checkbox_two_fingers_move.isVisible = false;
        obj_checkbox_invert_1finger_move.isVisible = false;
        step = 1;
        btn_next_step.text.setText(game.getString(R.string.txt_calibration_next_step));
    }

    /**
     * Enters step 2 after recording which accelerometer axis reads strongest, and its sign, while
     * the device is held in the pose the X image asks for.
     */
    private void btnXAction(){
        obj_x.isVisible = false;
        obj_y.isVisible = true;
        btn_next_step.isVisible = true;
        obj_checkbox_show_fps.isVisible = false;
        obj_checkbox_invert_2finger_move.isVisible = false;
        obj_checkbox_two_fingers_move.isVisible = false;
        obj_checkbox_invert_1finger_move.isVisible = false;

        float a_x = input.getAccelX(),
                a_y = input.getAccelY(),
                a_z = input.getAccelZ();
        x_multiplier = -1;
        real_x_num = 0;
        // Picks the axis with the largest absolute reading. Ties keep the lower index, so z wins
        // only when it is strictly larger than both. For readings (0.5, -9.6, 1.0) the axis is 1.
        if (Math.abs(a_y) > Math.abs(a_x))
            real_x_num = 1;
        if (Math.abs(a_z) > Math.max(Math.abs(a_x), Math.abs(a_y)))
            real_x_num = 2;
        // The multiplier is the opposite sign of the chosen reading: -1 for zero or positive and 1
        // for negative. Multiplier times this reading is therefore never positive.
        if (input.getAccelN(real_x_num) < 0)
            x_multiplier = 1;
        step = 2;
        btn_next_step.text.setText(game.getString(R.string.txt_end_calibration));
    }

    /**
     * Captures the vertical axis the same way, restores the preferences view, returns to step 0
     * and saves both axes.
     */
    private void btnYAction(){
        obj_x.isVisible = false;
        obj_y.isVisible = false;
        btn_next_step.isVisible = true;
        obj_checkbox_show_fps.isVisible = true;
        obj_checkbox_invert_2finger_move.isVisible = true;
        obj_checkbox_two_fingers_move.isVisible = true;
        obj_checkbox_invert_1finger_move.isVisible = true;
        step = 0;

        float a_x = input.getAccelX(),
                a_y = input.getAccelY(),
                a_z = input.getAccelZ();
        y_multiplier = 1;
        real_y_num = 1;
        // Here ties favor axis 1 over axis 0, the reverse of the X step; z again needs a strict
        // lead over both.
        if (Math.abs(a_x) > Math.abs(a_y))
            real_y_num = 0;
        if (Math.abs(a_z) > Math.max(Math.abs(a_x), Math.abs(a_y)))
            real_y_num = 2;
        // Unlike the X step, the multiplier keeps the reading's sign: 1 for zero or positive and
        // -1 for negative. The product is therefore never negative.
        if (input.getAccelN(real_y_num) < 0)
            y_multiplier = -1;

        ((MainActivityGL)game).getSettings().x_axis_multiplier = x_multiplier;
        ((MainActivityGL)game).getSettings().x_axis_num = real_x_num;
        ((MainActivityGL)game).getSettings().y_axis_multiplier = y_multiplier;
        ((MainActivityGL)game).getSettings().y_axis_num = real_y_num;
        ((MainActivityGL)game).getSettings().savePrefs();

        // Relabeled for the next round, since step is 0 again.
        btn_next_step.text.setText(game.getString(R.string.txt_start_calibration));
    }

    @Override
    public void update(float deltaTime) {
        // Controls are updated before this frame's input is handled.
        object_holder_controls.update(deltaTime);

        List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<IInput.KeyEvent> keyEvents = game.getInput().getKeyEvents();

        // Only a released back key is handled; key presses and other keys are ignored.
        int len = keyEvents.size();
        for(int i = 0; i < len; i++) {
            IInput.KeyEvent event = keyEvents.get(i);

            switch (event.type) {
                case IInput.KeyEvent.KEY_UP:
                    switch (event.keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            ((MainActivityGL) game).setMainScreen();
                            break;
                    }
                    break;
            }
        }

        len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            IInput.TouchEvent event = touchEvents.get(i);

            // Every event is converted from screen pixels to world units through the holder's
            // camera before it is dispatched.
            object_holder_controls.camera.touchToWorld(touchPos.set(event.x, event.y));

            switch (event.type) {
                case IInput.TouchEvent.TOUCH_DOWN:
                    object_holder_controls.onTouchDown(touchPos, event.pointer);
                    break;

                case IInput.TouchEvent.TOUCH_UP:
                    // The holder receives the release before the controls' click() checks run.
                    object_holder_controls.onTouchUp(touchPos, event.pointer);

                    if (btn_next_step.click()) {
                        // A click runs exactly one stage, because step changes only inside the
                        // action that gets called.
                        switch (step){
                            case 0:
                                btnStartAction();
                                break;

                            case 1:
                                btnXAction();
                                break;

                            case 2:
                                btnYAction();
                                break;
                        }
                    }

                    // Each toggle copies its new state into the settings and saves at once, so
                    // preferences persist without leaving the screen.
                    if (obj_checkbox_show_fps.click()) {
                        ((MainActivityGL) game).getSettings().show_fps = obj_checkbox_show_fps.On;
                        ((MainActivityGL) game).getSettings().savePrefs();
                    }

                    if (obj_checkbox_invert_2finger_move.click()) {
                        ((MainActivityGL) game).getSettings().invert_move_2fingerMove = obj_checkbox_invert_2finger_move.On;
                        ((MainActivityGL) game).getSettings().savePrefs();
                    }

                    if (obj_checkbox_two_fingers_move.click()) {
                        ((MainActivityGL) game).getSettings().two_fingers_move = obj_checkbox_two_fingers_move.On;
                        ((MainActivityGL) game).getSettings().savePrefs();
                    }

                    if (obj_checkbox_invert_1finger_move.click()) {
                        ((MainActivityGL) game).getSettings().invert_move_1fingerMove = obj_checkbox_invert_1finger_move.On;
                        ((MainActivityGL) game).getSettings().savePrefs();
                    }

                    // Checked last, after any setting changed by this same event has already been
                    // saved.
                    if (obj_button_back_to_menu.click()) {
                        ((MainActivityGL) game).setMainScreen();
                    }

                    break;
            }
        }

    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();

        // Blending uses source alpha, so the transparent parts of the textures show what was drawn
        // beneath them.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        object_holder_controls.draw();
    }

    @Override
    public void pause() {

    }

    /**
     * Reloads all resources and resets to the preferences view at step 0. A calibration
     * interrupted by a pause restarts from the beginning, and its X result is never saved.
     */
    @Override
    public void resume() {
        ((MainActivityGL)game).reloadAllResources();
        obj_x.isVisible = false;
        obj_y.isVisible = false;
        btn_next_step.isVisible = true;
        obj_checkbox_show_fps.isVisible = true;
        obj_checkbox_invert_1finger_move.isVisible = true;
        obj_checkbox_invert_2finger_move.isVisible = true;
        obj_checkbox_two_fingers_move.isVisible = true;
        btn_next_step.text.setText(game.getString(R.string.txt_start_calibration));
        step = 0;
    }

    @Override
    public void dispose() {

    }

    @Override
    public float getWorldWidth() {
        return WORLD_WIDTH;
    }

    @Override
    public float getWorldHeight() {
        return WORLD_HEIGHT;
    }

    @Override
    public float getWorldWidthToPixels() { return WORLD_WIDTH_TO_PIXELS; }

    @Override
    public float getWorldHeightToPixels() {
        return WORLD_HEIGHT_TO_PIXELS;
    }
}
