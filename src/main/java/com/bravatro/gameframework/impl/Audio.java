package com.bravatro.gameframework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bravatro.gameframework.IAudio;
import com.bravatro.gameframework.IMusic;
import com.bravatro.gameframework.ISound;

import java.io.IOException;

/*
    Sounds are loaded from the assets into a SoundPool, music is streamed from the assets by a MediaPlayer
 */
public class Audio implements IAudio {
    static final int MAX_STREAMS = 20;
    AssetManager assets;
    SoundPool soundPool;

    public Audio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    public IMusic newMusic(String fileName) {
        try {
            return new Music(assets.openFd(fileName));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    public ISound newSound(String fileName) {
        try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
            return new Sound(soundPool, soundPool.load(assetDescriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    // the old pool is released; the sounds are loaded into the new one again
    public void refreshSoundPool() {
        soundPool.release();
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }
}
