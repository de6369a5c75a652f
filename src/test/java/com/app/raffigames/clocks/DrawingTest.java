/*
 * Follows the frames that the display stub receives through MainActivity's life. The plain view
 * posts frame after frame, and a tap stops them and starts the view with seconds. Pausing then
 * stops those frames until the surface is created again. Frames are told apart by the identity of
 * their Canvas, because the stub makes a new one at each lock.
 */
package com.app.raffigames.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.app.raffigames.clocks.stubs.ShadowDisplaySurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurface.class)
public class DrawingTest {

    @Test
    public void theSurfaceRunsTheLiveViewsTimerUntilATapOrAPause() throws InterruptedException {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout linLay = controller.get().findViewById(R.id.linLay);
        MyView plainView = (MyView) linLay.getChildAt(0);
        ShadowDisplaySurface plain = Shadow.extract(plainView);
        Canvas first = awaitFrame(plain, null);
        assertClocksDrawn(first, 22 * 8);
        // A second, different frame shows that drawing repeats rather than running once.
        awaitFrame(plain, first);

        linLay.performClick();
        assertNoMoreFrames(plain);
        plainView.draw(); // as a frame under way when the surface went, it finds no canvas
        MyViewWithSeconds seconds = (MyViewWithSeconds) linLay.getChildAt(0);
        ShadowDisplaySurface withSeconds = Shadow.extract(seconds);
        assertClocksDrawn(awaitFrame(withSeconds, null), 34 * 8);

        controller.pause();
        Canvas paused = assertNoMoreFrames(withSeconds);
        controller.stop();
        // Calling surfaceCreated by hand after stop must restart drawing, so a frame other than
        // the paused one has to appear.
        seconds.surfaceCreated(seconds.getHolder());
        awaitFrame(withSeconds, paused);
        controller.destroy();
        // After destroy, the detached view is lent no canvas, so draw must return without
        // throwing.
        seconds.draw();
    }

    /** Waits, for at most 5 s, for a frame other than after. */
    private static Canvas awaitFrame(ShadowDisplaySurface surface, Canvas after)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (surface.getLastFrame() == null || surface.getLastFrame() == after) {
            assertTrue("no new frame in 5 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        return surface.getLastFrame();
    }

    private static Canvas assertNoMoreFrames(ShadowDisplaySurface surface)
            throws InterruptedException {
        Thread.sleep(100); // a draw already under way may still post
        Canvas last = surface.getLastFrame();
        Thread.sleep(300);
        assertSame(last, surface.getLastFrame());
        return last;
    }

    private static void assertClocksDrawn(Canvas frame, int clocks) {
        ShadowLegacyCanvas canvas = Shadow.extract(frame);
        // Each clock draws one circle and two hand lines, so 22 * 8 = 176 clocks give 176 circles
        // and 352 lines.
        assertEquals(clocks, canvas.getCirclePaintHistoryCount());
        assertEquals(2 * clocks, canvas.getLinePaintHistoryCount());
    }
}
