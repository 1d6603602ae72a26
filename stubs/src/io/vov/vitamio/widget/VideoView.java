/*
 * Stands in for Vitamio's VideoView (io.vov.vitamio.widget), which the registry does not serve.
 * It holds an android.widget.VideoView and hands every call on to it; the listeners hear of the
 * platform player wrapped in io.vov.vitamio.MediaPlayer, with the platform's info codes.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout {

    /** Fit the picture inside the view, keeping its aspect ratio. */
    public static final int VIDEO_LAYOUT_SCALE = 1;

    private final android.widget.VideoView video;
    private MediaPlayer player;
    private android.media.MediaPlayer platformPlayer;
    private boolean buffering;
    private int bufferPercentage;

    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public VideoView(Context context) {
        super(context);
        video = new android.widget.VideoView(context);
        addView(video, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        video.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                buffering = false;
                // The VideoView keeps no buffering listener of its own to tell the app's.
                mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                        bufferPercentage = percent;
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(wrap(mp), percent);
                        }
                    }
                });
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(wrap(mp));
                }
            }
        });
        video.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                buffering = false;
                return onErrorListener != null && onErrorListener.onError(wrap(mp), what, extra);
            }
        });
        video.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(wrap(mp));
                }
            }
        });
        video.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                }
                return onInfoListener != null && onInfoListener.onInfo(wrap(mp), what, extra);
            }
        });
    }

    /** The wrapper of the platform player mp, made once for each player. */
    private MediaPlayer wrap(android.media.MediaPlayer mp) {
        if (platformPlayer != mp) {
            platformPlayer = mp;
            player = new MediaPlayer(mp);
        }
        return player;
    }

    /**
     * Lays the picture out anew. VIDEO_LAYOUT_SCALE, the only layout the app asks for, is what
     * android.widget.VideoView does when it measures itself: the picture fits inside the view
     * at the video's own aspect ratio.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        video.requestLayout();
    }

    /** Width over height of the video, or 0 before it is prepared. */
    public float getVideoAspectRatio() {
        if (platformPlayer == null) {
            return 0f;
        }
        int height = platformPlayer.getVideoHeight();
        return height == 0 ? 0f : platformPlayer.getVideoWidth() / (float) height;
    }

    public void setVideoURI(Uri uri) {
        buffering = false;
        bufferPercentage = 0;
        video.setVideoURI(uri);
    }

    public void start() {
        video.start();
        if (player != null) {
            player.applyPlaybackSpeed();
        }
    }

    public void pause() {
        video.pause();
    }

    public void resume() {
        video.resume();
    }

    public void stopPlayback() {
        video.stopPlayback();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void seekTo(long msec) {
        video.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public long getDuration() {
        return video.getDuration();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }
}
