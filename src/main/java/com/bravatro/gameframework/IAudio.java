/*
 * Creates music and sound objects by file name and refreshes the sound pool.
 */
package com.bravatro.gameframework;

public interface IAudio {
    public IMusic newMusic(String fileName);

    public ISound newSound(String fileName);

    public void refreshSoundPool();

}
