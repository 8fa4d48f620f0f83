/*
 * Plays an asset through a MediaPlayer that the constructor prepares. isPrepared tells whether
 * start can run without another prepare. stop and the completion callback clear it, play prepares
 * again when it is clear, and isStopped reports the opposite. play, stop and onCompletion change
 * it under the instance lock because completion arrives as a player callback.
 */
package com.bravatro.gameframework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.bravatro.gameframework.IMusic;

import java.io.IOException;

/*
    Music streamed from an asset by a MediaPlayer
 */
public class Music implements IMusic, MediaPlayer.OnCompletionListener {
    MediaPlayer mediaPlayer;
    /**
     * Becomes true only once the constructor's prepare has succeeded.
     */
    boolean isPrepared = false;

    public Music(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(),
                    assetDescriptor.getLength());
            mediaPlayer.prepare();
            isPrepared = true;
            mediaPlayer.setOnCompletionListener(this);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    public void play() {
        // A track that is already playing is not restarted. A paused track is still prepared, so
        // start resumes it from where it was paused.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        try {
            synchronized (this) {
                if (!isPrepared) {
                    // After a stop or a completion the player is in the stopped state, and it must
                    // be prepared before start will play.
                    mediaPlayer.prepare();
                }
                mediaPlayer.start();
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't play music", e);
        }
    }

    public void stop() {
        mediaPlayer.stop();
        synchronized (this) {
            isPrepared = false;
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isStopped() {
        return !isPrepared;
    }

    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    /**
     * The player is released, so this Music cannot play again.
     */
    public void dispose() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            player.stop(); // a finished player is prepared again only from the stopped state
            isPrepared = false;
        }
    }
}
