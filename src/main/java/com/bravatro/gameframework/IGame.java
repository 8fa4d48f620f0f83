/*
 * Gives screens the shared input, file, OpenGL graphics and audio services, and switches which
 * screen is current.
 */
package com.bravatro.gameframework;

import com.bravatro.gameframework.impl.GLGraphics;

public interface IGame {

    public IInput getInput();

    public IFileIO getFileIO();

    public GLGraphics getGLGraphics();

    public IAudio getAudio();

    public void setScreen(IScreen screen);

    public IScreen getCurrentScreen();

    public IScreen getStartScreen();

}
