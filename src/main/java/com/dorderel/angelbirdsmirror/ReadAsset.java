/*
 * Loads game puzzles once from the bundled asset and caches them in gameVector, so later calls
 * return the same vector without rereading. Each pair of lines becomes one Game holding an
 * original and a mirrored int array. Assets are opened through the Activity passed in, not through
 * this instance. If opening or parsing throws an Exception, the streams are closed and the games
 * read so far are returned.
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ReadAsset extends Activity {
    Vector<Game> gameVector;

    // Reads pairs of lines (original, mirrored) of ':'-separated numbers from the asset "input.txt"
    public Vector<Game> initGames(Activity activity) {
        // The vector is assigned before any reading, so a load that fails partway is never
        // retried. Later calls return the partial list.
        if (this.gameVector == null) {
            this.gameVector = new Vector<>();
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                try {
                    inputStream = activity.getResources().getAssets().open("input.txt");
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        Game game = new Game();
                        // For example, "3:1:2" becomes {3, 1, 2}. An empty line splits to one
                        // empty field, and parseInt then throws NumberFormatException, which is
                        // caught below.
                        String[] originalIndex = line.split(":");
                        int[] original = new int[originalIndex.length];
                        for (int i = 0; i < originalIndex.length; i++) {
                            original[i] = Integer.parseInt(originalIndex[i]);
                        }
                        game.setOriginal(original);
                        // This reads the second line of the pair. If the file has an odd number of
                        // lines, readLine returns null, the split call throws, and loading stops
                        // at the catch below with the earlier games kept.
                        String[] mirroredIndex = bufferedReader.readLine().split(":");
                        int[] mirrored = new int[mirroredIndex.length];
                        for (int i = 0; i < mirroredIndex.length; i++) {
                            mirrored[i] = Integer.parseInt(mirroredIndex[i]);
                        }
                        game.setMirrored(mirrored);
                        this.gameVector.add(game);
                    }
                    // This is the normal end-of-file path; close failures are swallowed.
                    try {
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                    try {
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (Exception e3) {
                        e3.getMessage();
                    }
                }
            } catch (Throwable th) {
                try {
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e4) {
                    e4.getMessage();
                }
                throw th;
            }
        }
        return this.gameVector;
    }
}
