/*
 * Hosts a game in an activity whose GLSurfaceView it renders itself. setLayout must run before
 * onCreate, which inflates that layout, makes this activity the view's renderer and builds the
 * graphics, file, audio and input helpers. The GL thread then drives the screen. Each surface
 * creation hands the new GL to glGraphics, creates the start screen only while none is set, and
 * resumes the current screen. Each frame updates and presents the screen with the seconds since
 * the previous frame. Pausing stops the view, the input and the screen, while resuming restarts
 * only the view and the input.
 */
package com.bravatro.gameframework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;

import com.bravatro.gameframework.IAudio;
import com.bravatro.gameframework.IFileIO;
import com.bravatro.gameframework.IGame;
import com.bravatro.gameframework.IInput;
import com.bravatro.gameframework.IScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
    An activity that shows its layout and renders the current screen in the layout's GLSurfaceView
    setLayout() is called before onCreate()
    The GL thread creates the start screen and resumes the current screen when the surface is created,
    then updates and presents it every frame
 */
public abstract class GLGameActivity extends Activity implements IGame, Renderer {
    int layoutId;
    int glSurfaceViewId;
    GLSurfaceView glView;
    GLGraphics glGraphics;
    IAudio audio;
    Input input;
    IFileIO fileIO;
    IScreen screen;
    /**
     * Reset at each surface creation, so the first frame after a resume is not given the whole
     * paused time as its delta.
     */
    long startTime = SystemClock.uptimeMillis();

    public void setLayout(int layoutId, int glSurfaceViewId) {
        this.layoutId = layoutId;
        this.glSurfaceViewId = glSurfaceViewId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        glView = (GLSurfaceView) findViewById(glSurfaceViewId);
        glView.setRenderer(this);
        glGraphics = new GLGraphics(glView);
        fileIO = new FileIO(this);
        audio = new Audio(this);
        input = new Input(this, glView);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);
        if (screen == null) {
            screen = getStartScreen();
        }
        screen.resume();
        startTime = SystemClock.uptimeMillis();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
        // Milliseconds since the previous frame, in seconds. For example, 1016 minus 1000 gives
        // 0.016.
        float deltaTime = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
        startTime = SystemClock.uptimeMillis();

        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    @Override
    public void onPause() {
        // The view is paused first, so the GL thread stops drawing frames before the screen is
        // paused.
        glView.onPause();
        input.pause();
        // The screen is still null when the activity pauses before the first surface creation.
        if (screen != null) {
            screen.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The screen is not resumed here: onSurfaceCreated resumes it once the view has made its
        // surface again.
        super.onResume();
        glView.onResume();
        input.resume();
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    public IInput getInput() {
        return input;
    }

    public IFileIO getFileIO() {
        return fileIO;
    }

    public IAudio getAudio() {
        return audio;
    }

    public void setScreen(IScreen screen) {
        if (screen == null) {
            throw new IllegalArgumentException("Screen must not be null");
        }
        // The current screen is paused and disposed before the new one is resumed and made
        // current. A current screen must already exist, so this only works after the first surface
        // creation.
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        this.screen = screen;
    }

    public IScreen getCurrentScreen() {
        return screen;
    }
}
