/*
 * Shows a background image and an animated progress sprite until the main activity reports that
 * resources are loaded, then switches to the main screen. It draws through its own camera and
 * sprite batcher, not an object holder. It creates its two textures itself and frees them in
 * dispose.
 */
package com.bravatro.pkm_game;

import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.gl.Camera2D;
import com.bravatro.gameframework.gl.SpriteBatcher;
import com.bravatro.gameframework.gl.Texture;
import com.bravatro.gameframework.gl.TextureRegion;
import com.bravatro.gameframework.impl.GLGraphics;
import com.bravatro.gameframework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGL_Loading extends IScreen {
    float WORLD_WIDTH, WORLD_HEIGHT,  WORLD_WIDTH_TO_PIXELS, WORLD_HEIGHT_TO_PIXELS;
    GLGraphics glGraphics;

    Texture texture_progress;
    TextureRegion tex_reg_progress;

    Texture texture_background;
    TextureRegion tex_reg_background;

    ScreenObjectAnimatedGL obj_progress;
    ScreenObjectGL obj_background;

    SpriteBatcher sprite_batcher;
    Camera2D camera;

    public ScreenGL_Loading(IGame game) {
        super(game);

        glGraphics = game.getGLGraphics();

        this.WORLD_WIDTH = 1.0f;
        this.WORLD_HEIGHT = (float) glGraphics.getHeight() / glGraphics.getWidth();

        texture_progress = new Texture(game, "loading-progress.png");
        tex_reg_progress = new TextureRegion(texture_progress, 0, 0, 105, 80);

        texture_background = new Texture(game, "loading-background.png");
        tex_reg_background = new TextureRegion(texture_background);

        // Each animation frame is the region's full width by one fifth of its height, for example
        // 16 pixels of an 80-pixel-tall region. The sprite is shown in a 0.25 by 0.05 box at 30%
        // of the height.
        obj_progress = new ScreenObjectAnimatedGL(this, tex_reg_progress,
                WORLD_WIDTH / 2, 0.3f * WORLD_HEIGHT,
                0.25f, 0.05f,
                (int)tex_reg_progress.w_pixels, (int)tex_reg_progress.h_pixels / 5, 0.25f);

        // Sized to 60% of the world height, with its width taken from the texture's aspect ratio,
        // and centered at 65% of the height.
        obj_background = new ScreenObjectGL(this, tex_reg_background, WORLD_WIDTH / 2, 0.65f * WORLD_HEIGHT,
                WORLD_HEIGHT * texture_background.width_to_height * 0.6f, WORLD_HEIGHT * 0.6f);

        sprite_batcher = new SpriteBatcher(glGraphics);
        // The camera is centered on the middle of the world and covers exactly its width and
        // height.
        camera = new Camera2D(game.getGLGraphics(), Vector2.tmpVector.set(WORLD_WIDTH / 2,WORLD_HEIGHT / 2), Vector2.tmpVector, WORLD_WIDTH, WORLD_HEIGHT);

    }

    @Override
    public void update(float deltaTime){
        obj_progress.update(deltaTime);

        // Polled every frame after the animation advances, so the switch happens on the first
        // frame after loading finishes.
        if (((MainActivityGL)game).isResourcesLoaded()){
            ((MainActivityGL)game).setMainScreen();
        }
    }

    @Override
    public void present(float deltaTime) {
        glGraphics.getGL().glClear(GL10.GL_COLOR_BUFFER_BIT);

        // The matrices are set before the batch begins, and the progress sprite is drawn after the
        // background within the same batch.
        camera.setViewportAndMatrices();
        sprite_batcher.beginBatch();

        obj_background.draw(null, sprite_batcher);
        obj_progress.draw(null, sprite_batcher);

        sprite_batcher.endBatch();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        obj_background.onResume();
        obj_progress.onResume();
    }

    @Override
    public void dispose() {
        // Frees the two textures created in the constructor.
        texture_progress.dispose();
        texture_background.dispose();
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
