/*
 * Starts HomeScreen twice against a local like count server that reports 1234 for the page, so the
 * second start shows the count the first one fetched. After 300 ms of the bird animation it draws
 * the window into a bitmap and writes that bitmap as a PNG. Native graphics mode makes the drawing
 * produce real pixels.
 */
package com.dorderel.angelbirdsmirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.Map;

import likecount.LikeCountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: HomeScreen twice with the like count stand-in (the first start fetches the
 * count, the second shows it), saving what the screen shows to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LikeCountServer server = new LikeCountServer(Map.of("100000000000001", "1234"));
        System.setProperty("like.server", server.address());
        try {
            Robolectric.setupActivity(HomeScreen.class);
            // The fetch thread must end before the second start reads the stored count.
            HomeScreenTest.joinLikeFetch();
            HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
            HomeScreenTest.tick(300);
            View view = home.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so a target folder must exist there.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
