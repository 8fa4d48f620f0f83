/*
 * Plays a short sound at a volume, with a variant gated on readiness.
 */
package com.bravatro.gameframework;

public interface ISound {
    public void play(float volume);

    public void playIfReady(float volume);

    public void dispose();

    public void setReadyToPlay();

}
