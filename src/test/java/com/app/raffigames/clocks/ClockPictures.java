/*
 * Runs the app under Robolectric's native graphics and saves two PNG snapshots: one of the plain
 * clock, and one after a tap swaps in the view with seconds. The display stub lends each frame a
 * bitmap, and write copies the last one over black.
 */
package com.app.raffigames.clocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.app.raffigames.clocks.stubs.ShadowDisplaySurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app on a landscape phone-sized display and writes what it shows, as
 * target/clock.png and, after a tap, target/clock-seconds.png. It asserts nothing, and its name
 * keeps a plain mvn test from running it: mvn -B -q test -Dtest=ClockPictures
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurface.class, qualifiers = "w800dp-h480dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockPictures {

    @Test
    public void run() throws InterruptedException, IOException {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout linLay = controller.get().findViewById(R.id.linLay);
        // Gives the live view time to post at least one frame, so getLastBitmap is not null when
        // write reads it.
        Thread.sleep(2000);
        File clock = write(linLay, "target/clock.png");
        // The tap replaces linLay's child, so the next write extracts the shadow of the new view
        // with seconds.
        linLay.performClick();
        // About two seconds, ending 400 ms into a second, after that second's glide.
        Thread.sleep(2400 - System.currentTimeMillis() % 1000);
        // If the sleep above starts 300 ms into a second, it lasts 2100 ms, so this frame is taken
        // 400 ms into the second after next.
        File seconds = write(linLay, "target/clock-seconds.png");
        controller.pause().stop();
        System.out.println(clock.getAbsolutePath());
        System.out.println(seconds.getAbsolutePath());
    }

    /** Writes the live view's last frame over black, as the surface lies over the window. */
    private static File write(LinearLayout linLay, String path) throws IOException {
        // The live view is linLay's only child, and its shadow keeps the bitmap of the last frame
        // posted.
        ShadowDisplaySurface surface = Shadow.extract(linLay.getChildAt(0));
        Bitmap frame = surface.getLastBitmap();
        Bitmap picture = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(frame, 0, 0, null);
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
