/*
 * Holds the app-wide state that the screens share, in one lazily created instance per Application,
 * rebuilt whenever an activity reports a different Application. Records that persist go through a
 * private SharedPreferences file named "records". Volume and level live only in memory and start
 * at 0 with each new instance. The drawable arrays map puzzle picture indexes to image resources.
 * The read asset, score handler and sound manager are each built on first request and then reused.
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state that every screen shares: the stored records, the volume, the level being played,
 * the picture ids, the puzzles, the score handler and the sounds.
 */
public class ReferenceWrapper {
    /**
     * The single shared instance; it is replaced, not cleared, when the Application changes.
     */
    private static ReferenceWrapper reference;
    /**
     * Kept so getReference can tell whether a caller belongs to the same Application, and passed
     * to SoundManager so the pool is not tied to one activity.
     */
    private final Application application;
    private int gameVolume;
    /**
     * The level being played; the picker sets it from the tapped cell, for instance 2 for the
     * second cell.
     */
    private int level;
    private ReadAsset readAsset;
    private ScoreHandler scoreHandler;
    private SoundManager soundManager;

    // Index i is picture i + 1, as the puzzle lines in input.txt count them.
    private final int[] original = {
            R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5,
            R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10,
            R.drawable.o11, R.drawable.o12, R.drawable.o13, R.drawable.o14, R.drawable.o15,
            R.drawable.o16, R.drawable.o17, R.drawable.o18, R.drawable.o19, R.drawable.o20,
            R.drawable.o21, R.drawable.o22, R.drawable.o23, R.drawable.o24, R.drawable.o25,
            R.drawable.o26, R.drawable.o27, R.drawable.o28, R.drawable.o29, R.drawable.o30,
            R.drawable.o31, R.drawable.o32, R.drawable.o33, R.drawable.o34, R.drawable.o35,
            R.drawable.o36, R.drawable.o37, R.drawable.o38, R.drawable.o39, R.drawable.o40,
            R.drawable.o41, R.drawable.o42, R.drawable.o43, R.drawable.o44, R.drawable.o45,
            R.drawable.o46, R.drawable.o47, R.drawable.o48, R.drawable.o49, R.drawable.o50,
            R.drawable.o51, R.drawable.o52, R.drawable.o53, R.drawable.o54, R.drawable.o55,
            R.drawable.o56, R.drawable.o57, R.drawable.o58 };
    /**
     * Same order and length (58) as original, so one index yields both the plain and the mirrored
     * image of a picture.
     */
    private final int[] mirrored = {
            R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5,
            R.drawable.m6, R.drawable.m7, R.drawable.m8, R.drawable.m9, R.drawable.m10,
            R.drawable.m11, R.drawable.m12, R.drawable.m13, R.drawable.m14, R.drawable.m15,
            R.drawable.m16, R.drawable.m17, R.drawable.m18, R.drawable.m19, R.drawable.m20,
            R.drawable.m21, R.drawable.m22, R.drawable.m23, R.drawable.m24, R.drawable.m25,
            R.drawable.m26, R.drawable.m27, R.drawable.m28, R.drawable.m29, R.drawable.m30,
            R.drawable.m31, R.drawable.m32, R.drawable.m33, R.drawable.m34, R.drawable.m35,
            R.drawable.m36, R.drawable.m37, R.drawable.m38, R.drawable.m39, R.drawable.m40,
            R.drawable.m41, R.drawable.m42, R.drawable.m43, R.drawable.m44, R.drawable.m45,
            R.drawable.m46, R.drawable.m47, R.drawable.m48, R.drawable.m49, R.drawable.m50,
            R.drawable.m51, R.drawable.m52, R.drawable.m53, R.drawable.m54, R.drawable.m55,
            R.drawable.m56, R.drawable.m57, R.drawable.m58 };

    private ReferenceWrapper(Application application) {
        this.application = application;
        new StoreType();
    }

    // One instance for the running application.
    public static synchronized ReferenceWrapper getReference(Activity activity) {
        // Comparing Applications means a new Application gets a fresh instance with level 0 and no
        // cached helpers.
        if (reference == null || reference.application != activity.getApplication()) {
            reference = new ReferenceWrapper(activity.getApplication());
        }
        return reference;
    }

    // Records are kept across app starts; a key never stored reads as null.
    public void addRecordStore(Activity activity, String key, String value) {
        // commit writes to disk before returning, so a read right after sees the value.
        records(activity).edit().putString(key, value).commit();
    }

    public String getRecordStore(Activity activity, String key) {
        return records(activity).getString(key, null);
    }

    private SharedPreferences records(Activity activity) {
        // MODE_PRIVATE keeps the file to this app, and every activity of the app reaches the same
        // file.
        return activity.getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    public void setGameVolume(int gameVolume) {
        this.gameVolume = gameVolume;
    }

    public int getGameVolume() {
        return gameVolume;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int[] getOriginal() {
        // Returns the field itself, so a change a caller makes shows up for every screen.
        return original;
    }

    public int[] getMirrored() {
        return mirrored;
    }

    public synchronized ReadAsset getReadAsset() {
        // Built once and cached; synchronized so two first calls cannot build two.
        if (readAsset == null) {
            readAsset = new ReadAsset();
        }
        return readAsset;
    }

    public synchronized ScoreHandler getScoreHandler() {
        if (scoreHandler == null) {
            // The handler is handed this wrapper so it can reach the shared state kept here.
            scoreHandler = new ScoreHandler(this);
        }
        return scoreHandler;
    }

    public synchronized SoundManager getSoundManager() {
        if (soundManager == null) {
            // The application context lets the loaded sounds outlive any one screen.
            soundManager = new SoundManager(application);
        }
        return soundManager;
    }
}
