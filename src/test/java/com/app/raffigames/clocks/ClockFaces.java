/*
 * Checks every clock of each digit block against a fresh Uhr that is placed on the same circle and
 * given that digit's two hand angles from zahlen. A block is 5 columns by 8 rows and is found by
 * its first column.
 */
package com.app.raffigames.clocks;

import static org.junit.Assert.assertArrayEquals;

/** Checks that the digit blocks of a grid of Uhr show given digits. */
final class ClockFaces {

    private ClockFaces() { }

    /** digits holds one character a block, in the order of the block's first columns. */
    static void assertShows(Uhr[][] uhren, float[][][][] zahlen, int[] firstColumns, String digits) {
        for (int block = 0; block < firstColumns.length; block++) {
            // digits needs at least one character per block, each '0' to '9', because it indexes
            // zahlen; '7' gives index 7.
            int digit = digits.charAt(block) - '0';
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 8; j++) {
                    Uhr clock = uhren[firstColumns[block] + i][j];
                    float[] circle = clock.getCircle();
                    Uhr expected = new Uhr(circle[0], circle[1], circle[2]);
                    expected.update(zahlen[digit][i][j][0], zahlen[digit][i][j][1]);
                    String where = digits + ": block " + block + ", column " + i + ", row " + j;
                    assertArrayEquals(where, expected.getZeiger1(), clock.getZeiger1(), 0.01f);
                    assertArrayEquals(where, expected.getZeiger2(), clock.getZeiger2(), 0.01f);
                }
            }
        }
    }
}
