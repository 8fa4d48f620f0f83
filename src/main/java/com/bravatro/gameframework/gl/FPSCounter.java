/*
 * Counts logFrame calls, and once half a second has passed it sets fps to twice that count and
 * restarts.
 */
package com.bravatro.gameframework.gl;

public class FPSCounter {
    long startTime = System.nanoTime();
    int frames = 0;
    public int fps = 0;

    public int logFrame() {
        frames++;
        if (System.nanoTime() - startTime >= 500000000l) {
            fps = 2 * frames;
            frames = 0;
            startTime = System.nanoTime();
        }
        return fps;
    }
}
