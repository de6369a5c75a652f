/*
 * Checks Uhr's hand geometry and its stepped transition between two pairs of angles.
 */
package com.app.raffigames.clocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UhrTest {

    @Test
    public void zeroPointsUpAndNinetyRight() {
        Uhr uhr = new Uhr(100, 200, 10);
        uhr.update(0, 90);
        // Angles are degrees clockwise from up, in screen coordinates where y grows downward: 0
        // puts the tip at y 200 - 10, and 90 puts it at x 100 + 10.
        assertArrayEquals(new float[]{100, 200, 100, 190}, uhr.getZeiger1(), 0.001f);
        assertArrayEquals(new float[]{100, 200, 110, 200}, uhr.getZeiger2(), 0.001f);
    }

    @Test
    public void aTransitionTakesThePlainDifferenceAndEndsOnTheAims() {
        Uhr uhr = new Uhr(100, 200, 10);
        uhr.update(350, 0);
        uhr.initTransi(10, 90, 4);
        uhr.updateTransition();
        // 350 to 10 turns back: one quarter of 340 degrees leaves hand 1 at 265, left of centre.
        assertTrue(uhr.getZeiger1()[2] < 91);
        // 0 to 90 turns forward, to 22.5.
        assertTrue(uhr.getZeiger2()[2] > 103);
        // After the fourth of four steps, the hands must sit exactly on the aims.
        for (int i = 1; i < 4; i++) {
            uhr.updateTransition();
        }
        Uhr aims = new Uhr(100, 200, 10);
        aims.update(10, 90);
        assertArrayEquals(aims.getZeiger1(), uhr.getZeiger1(), 0.001f);
        assertArrayEquals(aims.getZeiger2(), uhr.getZeiger2(), 0.001f);
    }
}
