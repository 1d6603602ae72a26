/*
 * Stands in for Vitamio's MediaPlayer (io.vov.vitamio), which the registry does not serve. It
 * hands each call on to the platform's android.media.MediaPlayer that io.vov.vitamio.widget
 * .VideoView plays with; the info codes the listeners get are the platform's.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
    public static final int VIDEOQUALITY_LOW = -16;

    private final android.media.MediaPlayer player;
    private float playbackSpeed = 1f;
    private float appliedSpeed = 1f;

    /** Wraps the platform player that io.vov.vitamio.widget.VideoView plays with. */
    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** The platform's decoder has no quality setting to lower, so this changes nothing. */
    public void setVideoQuality(int quality) {
    }

    public void pause() {
        player.pause();
    }

    /**
     * Plays at speed (1 is normal; Android 6 and later). A paused player takes the speed when it
     * is next started, since setting it on the platform player would start it.
     */
    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        if (player.isPlaying()) {
            applyPlaybackSpeed();
        }
    }

    /** Sets the speed asked for on the platform player; VideoView calls it once playing. */
    public void applyPlaybackSpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && playbackSpeed != appliedSpeed) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
            appliedSpeed = playbackSpeed;
        }
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void reset() {
        player.reset();
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
