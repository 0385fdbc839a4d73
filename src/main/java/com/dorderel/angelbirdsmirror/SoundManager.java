/*
 * Loads the four game sounds into one SoundPool, in playSound's 1 to 4 order, and plays them once
 * at full volume.
 */
package com.dorderel.angelbirdsmirror;

import android.content.Context;
import android.media.SoundPool;

/**
 * playSound(1) plays the picture tap, 2 the button click, 3 time up and 4 the win.
 */
public class SoundManager {
    final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    private final int[] sounds;

    public SoundManager(Context context) {
        int[] raws = {R.raw.birdclick, R.raw.buttonclick, R.raw.loose, R.raw.win};
        sounds = new int[raws.length];
        for (int i = 0; i < raws.length; i++) {
            sounds[i] = soundPool.load(context, raws[i], 1);
        }
    }

    public void playSound(int sound) {
        // Numbers are 1-based, so sound 3 plays sounds[2]; 0 or 5 throws.
        soundPool.play(sounds[sound - 1], 1f, 1f, 1, 0, 1f);
    }
}
