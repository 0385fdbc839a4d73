package com.dorderel.angelbirdsmirror;

/**
 * One puzzle: the picture indexes of the original grid and of its mirror, as read from input.txt.
 */
public class Game {
    private int[] original;
    private int[] mirrored;

    public void setOriginal(int[] original) {
        this.original = original;
    }

    public int[] getOriginal() {
        return original;
    }

    public void setMirrored(int[] mirrored) {
        this.mirrored = mirrored;
    }

    public int[] getMirrored() {
        return mirrored;
    }
}
