/*
 * Stands in for the Google VR SDK's VrVideoView (com.google.vr.sdk.widgets.video), which the
 * registry does not serve. No 360-degree renderer is here: it is a plain view that draws nothing.
 * loadVideo opens the video with the platform's android.media.MediaPlayer (sound only) and
 * reports to the listener that the load succeeded or failed; play, pause, seek, position and
 * duration are that player's, a tap is reported as a click and the end of the video as its
 * completion.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

public class VrVideoView extends View {

    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int TYPE_MONO = 1;

        public int inputFormat = FORMAT_DEFAULT;
        public int inputType = TYPE_MONO;
    }

    public static class DisplayMode {
        public static final int NORMAL = 1;
        public static final int FULLSCREEN_STEREO = 3;
    }

    private VrVideoEventListener eventListener = new VrVideoEventListener();
    private MediaPlayer player;
    private boolean prepared;
    private int displayMode = DisplayMode.NORMAL;

    public VrVideoView(Context context) {
        this(context, null);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.onClick();
            }
        });
    }

    public void setEventListener(VrVideoEventListener listener) {
        eventListener = listener == null ? new VrVideoEventListener() : listener;
    }

    /** The info button belongs to the VR renderer's overlay, which this view does not have. */
    public void setInfoButtonEnabled(boolean enabled) {
    }

    /**
     * Opens uri; the listener hears onLoadSuccess once it can play, or onLoadError. A source that
     * cannot be opened at all throws IOException.
     */
    public void loadVideo(Uri uri, Options options) throws IOException {
        releasePlayer();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                mp.start();
                eventListener.onLoadSuccess();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == player) {
                    prepared = false;
                    eventListener.onLoadError("media error " + what + ", " + extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == player) {
                    eventListener.onCompletion();
                }
            }
        });
        mediaPlayer.setDataSource(getContext(), uri);
        mediaPlayer.prepareAsync();
    }

    public void playVideo() {
        if (prepared) {
            player.start();
        }
    }

    public void pauseVideo() {
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    /** Nothing is rendered, so there is no rendering to pause. */
    public void pauseRendering() {
    }

    /** Nothing is rendered, so there is no rendering to resume. */
    public void resumeRendering() {
    }

    /** Takes the display mode and, when it changes, tells the listener. */
    public void setDisplayMode(int mode) {
        if (mode != displayMode) {
            displayMode = mode;
            eventListener.onDisplayModeChanged(mode);
        }
    }

    /** Frees the player. */
    public void shutdown() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
