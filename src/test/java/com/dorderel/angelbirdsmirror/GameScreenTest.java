/*
 * Drives the level picker, the resume button and the game screen through real clicks under
 * Robolectric, then checks overlays, stored records, pictures and sounds. Each screen is reached
 * by starting the intent the screen before it fired. Pictures are compared by the drawable
 * resource id behind their background, against the wrapper's arrays indexed by the puzzle's
 * entries. solve taps every duplicate picture tagged "1", then advances the main looper so the win
 * handling can run.
 */
package com.dorderel.angelbirdsmirror;

import static com.dorderel.angelbirdsmirror.HomeScreenTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Filled by start and home in opening order, so in tests that resume a level the last entry is
     * the game screen.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopTimers() {
        for (ActivityController<?> controller : started) {
            // Takes every screen a test opened out of the foreground once the test ends.
            controller.pause();
        }
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    // The home screen with "level" stored as the game keeps it (null: none stored).
    private HomeScreen home(String level) {
        // Only created at first, so "level" is stored before the screen is started and resumed;
        // resumeOpensTheStoredLevel needs that to see the resume button.
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).create();
        if (level != null) {
            ReferenceWrapper.getReference(controller.get()).addRecordStore(controller.get(), "level", level);
        }
        started.add(controller.start().resume().visible());
        return controller.get();
    }

    private GameScreen resume(String level) {
        HomeScreen home = home(level);
        home.findViewById(R.id.resumeButton).performClick();
        // The next started intent is the one the resume click fired, and starting it yields a
        // fully set up GameScreen.
        return start(GameScreen.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Grids are rows of cells whose first child is the picture, flattened row by row; two rows of
     * three give indexes 0 to 5, with the second row starting at 3.
     */
    private static List<ImageView> grid(Activity game, int id) {
        List<ImageView> views = new ArrayList<>();
        ViewGroup grid = game.findViewById(id);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                views.add((ImageView) ((ViewGroup) row.getChildAt(j)).getChildAt(0));
            }
        }
        return views;
    }

    private static void solve(GameScreen game) {
        // The list is taken once before any click, so tags that change on a click do not alter
        // which pictures get tapped.
        for (ImageView picture : grid(game, R.id.duplicatelayout)) {
            if ("1".equals(picture.getTag())) {
                picture.performClick();
            }
        }
        // Moves the paused main looper 1200 ms ahead so that work posted with a delay after the
        // last tap runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static Game puzzle(Activity screen, int level) {
        // The list is indexed by the level number itself, so level 3 reads get(3).
        return ReferenceWrapper.getReference(screen).getReadAsset().initGames(screen).get(level);
    }

    private static int picture(ImageView view) {
        // The resource id the background drawable was created from, comparable with the R.drawable
        // ids in the wrapper.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static boolean playable(GameScreen game) {
        // The first duplicate picture's clickability stands for the whole board being open to
        // taps.
        return grid(game, R.id.duplicatelayout).get(0).isClickable();
    }

    @Test
    public void pickerUnlocksStoredLevelsAndOpensTheTappedOne() {
        HomeScreen home = home("3");
        home.findViewById(R.id.newGameButton).performClick();
        LevelScreen picker = start(LevelScreen.class, shadowOf(home).getNextStartedActivity());
        ViewGroup levels = picker.findViewById(R.id.levelLayout);
        assertEquals(25, levels.getChildCount());
        assertTrue(((ViewGroup) picker.findViewById(R.id.levelAddLayout)).getChildAt(0) instanceof AdView);
        ViewGroup firstRow = (ViewGroup) levels.getChildAt(0);
        for (int j = 0; j < 4; j++) {
            ViewGroup cell = (ViewGroup) firstRow.getChildAt(j);
            assertEquals(j < 3, cell.isClickable());
            assertEquals(j < 3 ? "" + (j + 1) : "", ((TextView) cell.getChildAt(0)).getText().toString());
        }
        firstRow.getChildAt(1).performClick();
        Intent game = shadowOf(picker).getNextStartedActivity();
        assertEquals(GameScreen.class.getName(), game.getComponent().getClassName());
        assertEquals(2, ReferenceWrapper.getReference(picker).getLevel());
        assertTrue(picker.isFinishing());
        assertEquals("2", text(start(GameScreen.class, game), R.id.levelTextView));
    }

    @Test
    public void pickerUnlocksOnlyLevelOneWhenNoneStored() {
        HomeScreen home = home(null);
        home.findViewById(R.id.newGameButton).performClick();
        LevelScreen picker = start(LevelScreen.class, shadowOf(home).getNextStartedActivity());
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.levelLayout)).getChildAt(0);
        assertTrue(firstRow.getChildAt(0).isClickable());
        assertFalse(firstRow.getChildAt(1).isClickable());
    }

    @Test
    public void resumeOpensTheStoredLevel() {
        HomeScreen home = home("3");
        assertEquals(View.VISIBLE, shown(home, R.id.resumebtnlayout));
        home.findViewById(R.id.resumeButton).performClick();
        GameScreen game = start(GameScreen.class, shadowOf(home).getNextStartedActivity());
        assertEquals("3", text(game, R.id.levelTextView));
        assertEquals(puzzle(game, 3).getOriginal().length, grid(game, R.id.originalLayout).size());
    }

    @Test
    public void solvingShowsMessageScoreAndWinOverlay() throws Exception {
        GameScreen game = resume("1");
        Game puzzle = puzzle(game, 1);
        int[] original = ReferenceWrapper.getReference(game).getOriginal();
        int[] mirrored = ReferenceWrapper.getReference(game).getMirrored();
        List<ImageView> left = grid(game, R.id.originalLayout);
        for (int k = 0; k < left.size(); k++) {
            assertEquals(original[puzzle.getOriginal()[k]], picture(left.get(k)));
        }
        assertTrue(((ViewGroup) game.findViewById(R.id.gameAddLayout)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) game.findViewById(R.id.onbgameadsViwer)).getChildAt(0) instanceof AdView);
        tick(100);
        ImageView first = grid(game, R.id.duplicatelayout).get(0);
        // Once tapped, a picture tagged "0" shows the plain image at its mirrored entry; with any
        // other tag the check is skipped.
        if ("0".equals(first.getTag())) {
            first.performClick();
            assertEquals(original[puzzle.getMirrored()[0]], picture(first));
        }
        solve(game);
        List<ImageView> right = grid(game, R.id.duplicatelayout);
        for (int k = 0; k < right.size(); k++) {
            assertEquals(mirrored[puzzle.getMirrored()[k]], picture(right.get(k)));
        }
        assertEquals("Brilliant!! You solved the puzzle ", text(game, R.id.youwin));
        String total = ReferenceWrapper.getReference(game).getScoreHandler().getTotalScoreFromDatabase(game);
        // The stored total must be at least 110 and must be the figure shown.
        assertTrue(Integer.parseInt(total) >= 110);
        assertEquals(total, text(game, R.id.scoretextview));
        assertEquals(View.VISIBLE, shown(game, R.id.winLayout));
        assertFalse(playable(game));
        // Pausing and resuming after a win must leave the board locked.
        started.get(started.size() - 1).pause().resume();
        assertFalse(playable(game));
        assertTrue(HomeScreenTest.sounds(game).wasResourcePlayed(R.raw.birdclick));
        assertTrue(HomeScreenTest.sounds(game).wasResourcePlayed(R.raw.win));
    }

    @Test
    public void nextLevelStoresAndBuildsTheNextPuzzle() {
        GameScreen game = resume("1");
        solve(game);
        game.findViewById(R.id.winNextLevel).performClick();
        assertEquals(View.GONE, shown(game, R.id.winLayout));
        assertEquals("2", ReferenceWrapper.getReference(game).getRecordStore(game, "level"));
        assertEquals("2", text(game, R.id.levelTextView));
        assertEquals(puzzle(game, 2).getMirrored().length, grid(game, R.id.duplicatelayout).size());
        assertTrue(playable(game));
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.gameAddLayout)).getChildCount());
    }

    @Test
    public void timeUpShowsOverlayThenPlayAgainOrHome() throws Exception {
        GameScreen game = resume("1");
        tick(1500);
        assertTrue(((ViewGroup) game.findViewById(R.id.progresslyout)).getChildCount() > 0);
        assertEquals(View.GONE, shown(game, R.id.TimeupLayout));
        tick(19500);
        assertEquals(View.VISIBLE, shown(game, R.id.TimeupLayout));
        assertFalse(playable(game));
        assertTrue(HomeScreenTest.sounds(game).wasResourcePlayed(R.raw.loose));
        game.findViewById(R.id.timeupPlayAgain).performClick();
        assertEquals(View.GONE, shown(game, R.id.TimeupLayout));
        assertTrue(playable(game));
        game.findViewById(R.id.timeuphome).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void backShowsExitOverlayAndContinueRestoresTheWin() {
        GameScreen game = resume("1");
        game.onBackPressed();
        assertEquals(View.VISIBLE, shown(game, R.id.exitLayout));
        assertFalse(playable(game));
        game.onBackPressed();
        assertEquals(View.GONE, shown(game, R.id.exitLayout));
        assertTrue(playable(game));
        solve(game);
        game.onBackPressed();
        assertEquals(View.GONE, shown(game, R.id.winLayout));
        assertEquals(View.VISIBLE, shown(game, R.id.exitLayout));
        game.findViewById(R.id.exitcontinue).performClick();
        assertEquals(View.VISIBLE, shown(game, R.id.winLayout));
        game.onBackPressed();
        game.onBackPressed();
        assertEquals(View.VISIBLE, shown(game, R.id.winLayout));
        game.findViewById(R.id.winNextLevel).performClick();
        game.onBackPressed();
        assertEquals(View.VISIBLE, shown(game, R.id.exitLayout));
        game.findViewById(R.id.exithome).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void reviewPromptEveryFifthPuzzle() {
        GameScreen game = resume("1");
        for (int puzzle = 2; puzzle <= 10; puzzle++) {
            assertEquals(View.GONE, shown(game, R.id.reviewgameLayout));
            solve(game);
            game.findViewById(R.id.winNextLevel).performClick();
            if (puzzle == 5) {
                assertEquals(View.VISIBLE, shown(game, R.id.reviewgameLayout));
                assertFalse(playable(game));
                game.findViewById(R.id.reviewLaterButton).performClick();
                assertTrue(playable(game));
            }
        }
        assertEquals(View.VISIBLE, shown(game, R.id.reviewgameLayout));
        game.findViewById(R.id.reviewNowButton).performClick();
        assertEquals(View.GONE, shown(game, R.id.reviewgameLayout));
        assertEquals("market://details?id=com.dorderel.angelbirdsmirror",
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void winReviewOpensStoreAndAdvancesOnReturn() {
        GameScreen game = resume("1");
        solve(game);
        game.findViewById(R.id.winreview).performClick();
        assertEquals("market://details?id=com.dorderel.angelbirdsmirror",
                shadowOf(game).getNextStartedActivity().getDataString());
        ActivityController<?> controller = started.get(started.size() - 1);
        controller.pause().resume();
        assertEquals("2", ReferenceWrapper.getReference(game).getRecordStore(game, "level"));
        assertEquals("2", text(game, R.id.levelTextView));
    }

    @Test
    public void winningLevel100AfterNextLevelShowsLastOverlay() {
        GameScreen game = resume("99");
        solve(game);
        assertEquals(View.VISIBLE, shown(game, R.id.winLayout));
        game.findViewById(R.id.winNextLevel).performClick();
        solve(game);
        assertEquals(View.VISIBLE, shown(game, R.id.lastLayout));
        assertEquals(View.GONE, shown(game, R.id.winLayout));
        game.findViewById(R.id.lasthome).performClick();
        assertTrue(game.isFinishing());
    }
}
