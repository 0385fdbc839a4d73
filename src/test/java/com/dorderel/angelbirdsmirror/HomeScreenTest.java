/*
 * Checks the home and help screens under Robolectric: the menu at start, the sound toggle, the
 * exit overlay, the share, like and review intents, the like count fetched from a local server,
 * and the animation of the help hands. Its static helpers are shared with the other test classes.
 * tick lets real time pass and then drains the main looper, joinLikeFetch waits for the like fetch
 * threads, and sounds exposes the shadow of the shared pool.
 */
package com.dorderel.angelbirdsmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.Map;

import likecount.LikeCountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The sleep lets wall-clock time pass for timers that read it; idling then runs every main
     * looper task already due.
     */
    static void tick(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
    }

    static void joinLikeFetch() throws InterruptedException {
        // getAllStackTraces lists only live threads, so a fetch that has already ended is skipped;
        // each live one gets up to 10 s to end.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof FacebookLike) {
                thread.join(10000);
            }
        }
    }

    static ShadowSoundPool sounds(Activity screen) {
        // The wrapper is one per Application, so this is the same pool the screen played through,
        // and wasResourcePlayed looks through every play so far.
        return shadowOf(ReferenceWrapper.getReference(screen).getSoundManager().soundPool);
    }

    @Test
    public void startShowsMenuInviteAndAnimatedBird() throws Exception {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        assertEquals(View.GONE, home.findViewById(R.id.resumebtnlayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.exithomeLayout).getVisibility());
        assertEquals("Like Angel Birds Mirror on facebook",
                ((TextView) home.findViewById(R.id.facebookliketextview)).getText().toString());
        assertTrue(((LinearLayout) home.findViewById(R.id.exitadsViwer)).getChildAt(0) instanceof AdView);
        tick(150);
        Object frame = home.findViewById(R.id.bird).getBackground();
        assertNotNull(frame);
        tick(150);
        assertNotEquals(frame, home.findViewById(R.id.bird).getBackground());
    }

    @Test
    public void soundToggleStoresVolumeAndSilencesClicks() {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        ReferenceWrapper wrapper = ReferenceWrapper.getReference(home);
        home.findViewById(R.id.soundOn).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.soundOff).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.soundOn).getVisibility());
        assertEquals("2", wrapper.getRecordStore(home, "sound"));
        assertEquals(HomeScreen.VOLUME_OFF, wrapper.getGameVolume());
        home.findViewById(R.id.review).performClick();
        assertFalse(sounds(home).wasResourcePlayed(R.raw.buttonclick));

        home.findViewById(R.id.soundOff).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.soundOn).getVisibility());
        assertEquals("1", wrapper.getRecordStore(home, "sound"));
        home.findViewById(R.id.review).performClick();
        assertTrue(sounds(home).wasResourcePlayed(R.raw.buttonclick));
    }

    @Test
    public void backTogglesExitOverlayAndYesFinishes() {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        View overlay = home.findViewById(R.id.exithomeLayout);
        home.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(home.findViewById(R.id.newGameButton).isClickable());
        home.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(home.findViewById(R.id.newGameButton).isClickable());
        home.onBackPressed();
        home.findViewById(R.id.NoButton).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        home.findViewById(R.id.yesButton).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareOpensChooserWithMessage() {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        home.findViewById(R.id.sharehome).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.dorderel.angelbirdsmirror"));
    }

    @Test
    public void likeButtonOpensThePage() {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        home.findViewById(R.id.fblike).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/pages/Sample-Page/100000000000001", intent.getDataString());
    }

    @Test
    public void reviewOpensStorePage() {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        home.findViewById(R.id.review).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dorderel.angelbirdsmirror", intent.getDataString());
    }

    @Test
    public void likeCountIsFetchedThenShownOnNextStart() throws Exception {
        // The previous property value is kept so it can be put back at the end.
        String setting = System.getProperty("like.server");
        LikeCountServer known = new LikeCountServer(Map.of("100000000000001", "42"));
        System.setProperty("like.server", known.address());
        try {
            HomeScreen first = Robolectric.setupActivity(HomeScreen.class);
            // The fetch runs on its own thread, so the record is read only after that thread ends.
            joinLikeFetch();
            assertEquals("42", ReferenceWrapper.getReference(first).getRecordStore(first, "FACEBOOK_LIKE"));
        } finally {
            known.stop();
        }
        // This server knows only another page, so it answers with an empty list.
        LikeCountServer unknown = new LikeCountServer(Map.of("7", "5"));
        System.setProperty("like.server", unknown.address());
        try {
            HomeScreen second = Robolectric.setupActivity(HomeScreen.class);
            // The second start shows the count stored by the first.
            assertEquals("42  People Liked this on Facebook",
                    ((TextView) second.findViewById(R.id.facebookliketextview)).getText().toString());
            joinLikeFetch();
            // An empty answer leaves the stored count at 42.
            assertEquals("42", ReferenceWrapper.getReference(second).getRecordStore(second, "FACEBOOK_LIKE"));
        } finally {
            unknown.stop();
            System.setProperty("like.server", setting);
        }
    }

    @Test
    public void helpShowsVersionAndAnimatesHands() throws Exception {
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        home.findViewById(R.id.helpbutton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<HelpScreen> controller = Robolectric.buildActivity(HelpScreen.class, intent).setup();
        HelpScreen help = controller.get();
        assertEquals("Version 1.0", ((TextView) help.findViewById(R.id.version)).getText().toString());
        assertTrue(((LinearLayout) help.findViewById(R.id.helpAddlayot)).getChildAt(0) instanceof AdView);
        tick(150);
        int frame = shadowOf(help.findViewById(R.id.hand1).getBackground()).getCreatedFromResId();
        for (int hand : new int[] {R.id.hand2, R.id.hand3, R.id.hand4}) {
            assertEquals(frame, shadowOf(help.findViewById(hand).getBackground()).getCreatedFromResId());
        }
        tick(150);
        assertNotEquals(frame, shadowOf(help.findViewById(R.id.hand1).getBackground()).getCreatedFromResId());
        help.onBackPressed();
        assertTrue(help.isFinishing());
        controller.pause();
        ShadowLooper.idleMainLooper();
        frame = shadowOf(help.findViewById(R.id.hand1).getBackground()).getCreatedFromResId();
        tick(250);
        assertEquals(frame, shadowOf(help.findViewById(R.id.hand1).getBackground()).getCreatedFromResId());
    }
}
