/*
 * Maps Android color ints to byte indexes into a fixed 13-entry palette, with 0 meaning no match.
 */
package com.jalmetor.NetLib;

import android.graphics.Color;

public class ListColor {
    public static final int colors[] = {
        Color.WHITE, Color.TRANSPARENT, Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.RED,
        Color.LTGRAY, Color.GRAY, Color.DKGRAY,
        Color.CYAN, Color.GREEN, Color.BLUE, Color.BLACK
    };
    
    public static final byte minColors = 1;
    public static final byte maxColors = 12;
    
    /**
     * Searches indexes 1..12 in order, never index 0, so WHITE yields 2 and BLACK yields 12; an
     * unlisted color ends with i = 13 and yields 0.
     */
    public static final byte getColorIndex(int color) {
        int i = minColors;
        while (i <= maxColors) {
            if (color == colors[i])
                break;
            i++;
        }
        return i <= maxColors ? (byte)i : (byte)0;
    }
}
