package xtcore.utils;

/**
 * Parts of a text around separators.
 */
public class SubstringUtils {

    /** The text after the first separator; "" when it has none, null for a null text. */
    public static String substringAfter(String text, String separator) {
        if (text == null) {
            return null;
        }
        int index = text.indexOf(separator);
        return index < 0 ? "" : text.substring(index + separator.length());
    }

    /** The text between the first open and the close after it; "" when either is missing. */
    public static String substringBetween(String text, String open, String close) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf(open);
        if (start < 0) {
            return "";
        }
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? "" : text.substring(start, end);
    }
}
