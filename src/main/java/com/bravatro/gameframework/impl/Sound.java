/*
 * Plays one sound loaded into a shared SoundPool, at equal left and right volume, normal rate and
 * no loop. playIfReady fires once per setReadyToPlay call, then clears the flag until the next
 * one.
 */
package com.bravatro.gameframework.impl;

import android.media.SoundPool;

import com.bravatro.gameframework.ISound;

public class Sound implements ISound {
    int soundId;
    SoundPool soundPool;
    boolean isReadyToPlay;
    public Sound(SoundPool soundPool, int soundId){
        this.soundId = soundId;
        this.soundPool = soundPool;
        this.isReadyToPlay = false;
    }

    public void play(float volume) {
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    public void setReadyToPlay()
    {
        isReadyToPlay = true;
    }

    public void playIfReady(float volume)
    {
        if (isReadyToPlay == true) {
            soundPool.play(soundId, volume, volume, 0, 0, 1);
            isReadyToPlay = false;
        }
    }

    public void dispose() {
        soundPool.unload(soundId);
    }
}
