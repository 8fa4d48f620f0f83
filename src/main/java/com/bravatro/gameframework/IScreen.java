/*
 * Base class for each game screen. It keeps the game passed at construction and declares the world
 * size and its pixel scale, per-frame update and present with a time delta, and pause, resume and
 * dispose hooks.
 */
package com.bravatro.gameframework;

public abstract class IScreen {
    public final IGame game;

    public IScreen(IGame game) {
        this.game = game;
    }


    public abstract float getWorldWidth();

    public abstract float getWorldHeight();

    public abstract float getWorldWidthToPixels();

    public abstract float getWorldHeightToPixels();

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

}
