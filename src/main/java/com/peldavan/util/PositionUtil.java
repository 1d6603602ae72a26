/*
 * Reads a quiz's place on the video timeline, given as seconds ("75", "75.4") or as a clock
 * ("1:15", "0:01:15"). Text that is neither gives -1: no place on the timeline.
 */
package com.peldavan.util;

public class PositionUtil {

    public static int parsePosition(String position) {
        if (position == null) {
            return -1;
        }
        String text = position.trim();
        if (text.length() == 0) {
            return -1;
        }
        try {
            if (text.indexOf(':') < 0) {
                return (int) Double.parseDouble(text);
            }
            String[] parts = text.split(":");
            if (parts.length > 3) {
                return -1;
            }
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part.trim());
            }
            return (int) seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
