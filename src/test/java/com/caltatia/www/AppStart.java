/*
 * Launches StartupPageActivity, runs the main looper's clock two seconds, then follows the
 * activity it started. A GuideActivity is clicked through once by its countdown view. The final
 * screen is idled for four seconds of wall time, its visible texts are printed, and its decor view
 * is drawn into an ARGB bitmap that is written as a lossless PNG.
 */
package com.caltatia.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltatia.www.ui.activity.GuideActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The host's start: launches the app, follows the screen it opens, prints it and saves target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity startup = launch(StartupPageActivity.class, null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity screen = show(follow(startup));
        if (screen instanceof GuideActivity) {
            // The guide's badge counts down, then a tap on it enters the app.
            screen.findViewById(R.id.guide_count_down_view).performClick();
            screen = show(follow(screen));
        }
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this step needs the decor view to
        // be laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Alternates main looper idles with 50 ms sleeps for four seconds, so answers from network
     * threads reach the screen before it is printed.
     */
    private static Activity show(Activity screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50)) idle();
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + String.join("\n", texts(screen.getWindow().getDecorView())));
        return screen;
    }
}
