package com.peldavan.mediaplayer;

/**
 * Told when a video's URL could not be had.
 */
public interface VideoLogListener {

    void onVideoLog(String errorMessage, String url);
}
