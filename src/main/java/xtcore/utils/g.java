package xtcore.utils;

/**
 * The app's version, under the short name the play log calls.
 */
public class g {

    public static String b() {
        return SystemUtils.getVersionName();
    }
}
