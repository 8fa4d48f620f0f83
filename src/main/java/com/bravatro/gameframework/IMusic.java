/*
 * Controls one music track: play, pause, stop, looping and volume, queries its playback state, and
 * releases it with dispose.
 */
package com.bravatro.gameframework;

public interface IMusic {
    public void play();

    public void stop();

    public void pause();

    public void setLooping(boolean looping);

    public void setVolume(float volume);

    public boolean isPlaying();

    public boolean isStopped();

    public boolean isLooping();

    public void dispose();

}
