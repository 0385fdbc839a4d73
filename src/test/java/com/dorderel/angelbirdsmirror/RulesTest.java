/*
 * Checks scoring and puzzle data through the shared wrapper's helpers, after a home screen has set
 * up the application.
 */
package com.dorderel.angelbirdsmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void scoreHasAFloorAndCountsOncePerLevel() {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        ScoreHandler score = ReferenceWrapper.getReference(home).getScoreHandler();
        score.handleScore(home, 3, 1);
        assertEquals("120", score.getTotalScoreFromDatabase(home));
        score.handleScore(home, 0, 1);
        assertEquals("120", score.getTotalScoreFromDatabase(home));
        score.handleScore(home, 12, 100);
        assertEquals("170", score.getTotalScoreFromDatabase(home));
    }

    @Test
    public void everyLevelHasAPuzzleWithEqualPairs() {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        Vector<Game> games = ReferenceWrapper.getReference(home).getReadAsset().initGames(home);
        assertEquals(101, games.size());
        for (Game game : games) {
            int size = game.getOriginal().length;
            assertEquals(size, game.getMirrored().length);
            assertTrue(size >= 2 && size <= 12);
        }
        assertEquals(12, games.get(100).getOriginal().length);
    }
}
