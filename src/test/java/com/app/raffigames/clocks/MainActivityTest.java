/*
 * Launches MainActivity and checks that the window is full screen with no action bar. It then
 * checks that linLay always holds one clock view, swapped between the plain view and the seconds
 * view on each tap, each showing the time in its own dateobj.
 */
package com.app.raffigames.clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchesFullScreenWithTheTimeAndATapSwapsTheViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());

        LinearLayout linLay = activity.findViewById(R.id.linLay);
        assertEquals(1, linLay.getChildCount());
        MyView first = (MyView) linLay.getChildAt(0);
        // The expected digits come from the view's own dateobj, so the check holds whatever the
        // time is when the test runs.
        ClockFaces.assertShows(first.uhren, first.zahlen, new int[]{0, 5, 12, 17},
                new SimpleDateFormat("HHmm").format(first.dateobj));

        linLay.performClick();
        assertEquals(1, linLay.getChildCount());
        MyViewWithSeconds seconds = (MyViewWithSeconds) linLay.getChildAt(0);
        ClockFaces.assertShows(seconds.uhren, seconds.zahlen, new int[]{0, 5, 12, 17, 24, 29},
                new SimpleDateFormat("HHmmss").format(seconds.dateobj));

        linLay.performClick();
        assertEquals(1, linLay.getChildCount());
        // The second tap builds a new plain view rather than restoring the first one.
        assertNotSame(first, linLay.getChildAt(0));
        assertTrue(linLay.getChildAt(0) instanceof MyView);
    }
}
