/*
 * Checks that a track which played to its end plays again. play must prepare the player that the
 * completion callback left stopped.
 */
package com.bravatro.gameframework.impl;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void aTrackThatPlayedToItsEndPlaysAgain() {
        // Every source reports a 100 ms length and no preparation delay, so the track ends within
        // the 200 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Music music = (Music) new Audio(Robolectric.setupActivity(Activity.class)).newMusic("sounds/ding.mp3");
        // With EMULATE, a call in the wrong player state acts as on a device, so a start without
        // prepare would not play.
        shadowOf(music.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        music.play();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the 100 ms track ends
        assertFalse(music.isPlaying());
        music.play();
        assertTrue(music.isPlaying());
    }
}
