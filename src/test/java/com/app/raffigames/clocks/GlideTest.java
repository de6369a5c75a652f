/*
 * Drives the two clock views' glides by hand. Each case sets the shown time in dateobj, starts a
 * glide with initTransition and calls draw once per step. It then checks that the digit blocks
 * show the next minute or second. The cases cross minute, hour and day boundaries, where every
 * carried digit changes at once.
 */
package com.app.raffigames.clocks;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.DisplayMetrics;

import com.app.raffigames.clocks.stubs.ShadowDisplaySurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurface.class)
public class GlideTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DisplayMetrics display = context.getResources().getDisplayMetrics();

    @Test
    public void theMinuteGlideEndsOnTheNextMinute() {
        MyView view = new MyView(context, display.widthPixels, display.heightPixels);
        assertEquals(150, view.transiSteps);
        String[][] cases = {{"12:59:56", "1300"}, {"23:59:58", "0000"}};
        for (String[] glide : cases) {
            view.dateobj = at(glide[0]);
            // transi and step are reset before initTransition, so each case starts a fresh glide
            // at step 0, whatever the previous case left.
            view.transi = true;
            view.step = 0;
            view.initTransition();
            // Exactly transiSteps draws (150 here) must leave the hands on the target digits.
            for (int i = 0; i < view.transiSteps; i++) {
                view.draw();
            }
            ClockFaces.assertShows(view.uhren, view.zahlen, new int[]{0, 5, 12, 17}, glide[1]);
        }
        // Left showing an hour ago, as after a long pause, the hands glide on to the time of day.
        view.dateobj = new Date(System.currentTimeMillis() - 3600000);
        view.step = 0;
        view.initTransition();
        // The expected digits are read from dateobj after the draws, plus one minute, so they
        // follow whatever time the view moved on to.
        for (int i = 0; i <= 2 * view.transiSteps; i++) {
            view.draw();
        }
        ClockFaces.assertShows(view.uhren, view.zahlen, new int[]{0, 5, 12, 17},
                new SimpleDateFormat("HHmm").format(new Date(view.dateobj.getTime() + 60000)));
    }

    @Test
    public void theSecondGlideCarriesIntoMinutesAndHours() {
        MyViewWithSeconds view =
                new MyViewWithSeconds(context, display.widthPixels, display.heightPixels);
        // The seconds view glides in 9 steps, against 150 for minutes.
        assertEquals(9, view.transiSteps);
        String[][] cases = {
                {"12:34:56", "123457"},
                {"12:34:59", "123500"},
                {"12:59:59", "130000"},
                {"23:59:59", "000000"}};
        for (String[] glide : cases) {
            view.dateobj = at(glide[0]);
            view.transi = true;
            view.step = 0;
            view.initTransition();
            for (int i = 0; i < view.transiSteps; i++) {
                view.draw();
            }
            // There are six blocks for hours, minutes and seconds; the seconds start at columns 24
            // and 29.
            ClockFaces.assertShows(view.uhren, view.zahlen, new int[]{0, 5, 12, 17, 24, 29},
                    glide[1]);
        }
    }

    /** Today at time, HH:mm:ss, in the default time zone that the views format in. */
    private static Date at(String time) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second are set. Date and milliseconds keep their current values,
        // which the HHmm and HHmmss digits ignore, so 23:59:59 still rolls to 000000.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, Integer.parseInt(parts[2]));
        return calendar.getTime();
    }
}
