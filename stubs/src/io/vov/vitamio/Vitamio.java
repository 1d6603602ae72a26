/*
 * Stands in for Vitamio's Vitamio class (io.vov.vitamio), which the registry does not serve.
 * Vitamio had to unpack its native decoders before first use; its stand-in plays through the
 * platform's android.media.MediaPlayer, which needs nothing set up, so it is always initialised.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
