/*
 * Turns the player's touch events into actions through one GestureDetector, which the host feeds
 * touch events to via getGestureDetector. Each gesture begins with onDown, which clears the locked
 * mode and the carried volume remainder. The first scroll then locks the mode from the drag's main
 * axis and, for vertical drags in landscape, from the half of the root view the finger went down
 * in. Seek offsets go to the SeekListener, while volume and brightness are set here and shown
 * through showLevel.
 */
package com.peldavan.mediaplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The player's touch gestures: a tap shows or hides the controls, a sideways drag seeks, and in
 * full screen an up/down drag sets the brightness (left half) or the volume (right half), shown
 * in the centre panel.
 */
public class GestureController {

    /** Told of a tap on the player. */
    public interface ActionUpListener {
        void setOnActionUp();
    }

    /** Told of a sideways drag: the offset is in 1/4000 of the play list's length. */
    public interface SeekListener {
        void onSeekTo(int offset);
    }

    /**
     * Axis lock of the current drag; it goes back to NONE on each onDown.
     */
    private static final int NONE = 0, SEEK = 1, VOLUME = 2, BRIGHTNESS = 3;

    private final Activity activity;
    private final AudioManager audioManager;
    private final View centerLayout;
    private final GestureDetector gestureDetector;
    private ActionUpListener actionUpListener;
    private SeekListener seekListener;
    private boolean isLandscape;
    private int mode = NONE;
    /**
     * Fraction of a volume step not yet applied, kept across the scrolls of one drag so that slow
     * drags still add up.
     */
    private float volumeStep;

    public GestureController(Activity activity, AudioManager audioManager, View centerLayout) {
        this.activity = activity;
        this.audioManager = audioManager;
        this.centerLayout = centerLayout;
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                mode = NONE;
                volumeStep = 0f;
                // The player gets the rest of the gesture only if the down is taken.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (actionUpListener != null) {
                    actionUpListener.setOnActionUp();
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return GestureController.this.onScroll(e1, distanceX, distanceY);
            }
        });
    }

    public void setOnActionUpListener(ActionUpListener listener) {
        actionUpListener = listener;
    }

    public void setOnSeekBarListener(SeekListener listener) {
        seekListener = listener;
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    private boolean onScroll(MotionEvent down, float distanceX, float distanceY) {
        int width = centerLayout.getRootView().getWidth();
        int height = centerLayout.getRootView().getHeight();
        // Before layout the root view has no size, so the scroll is not taken.
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (mode == NONE) {
            // Ties go to seeking. In portrait a mostly vertical move leaves mode at NONE, so later
            // scrolls of the same drag are judged again.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                mode = SEEK;
            } else if (isLandscape) {
                mode = down.getX() < width / 2f ? BRIGHTNESS : VOLUME;
            } else {
                return false;
            }
        }
        if (mode == SEEK) {
            if (seekListener != null) {
                // distanceX is the previous x minus the current x, hence the negation. On a 1080
                // px root a 27 px move to the right gives 27 * 4000 / 1080 = 100; the cast
                // truncates, so very small moves send 0.
                seekListener.onSeekTo((int) (-distanceX * 4000 / width));
            }
        } else if (mode == VOLUME) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // distanceY is positive when the finger moves up, and a full-height drag spans the
            // whole range. With max 15 on a 1920 px root, a 64 px move adds 0.5 (delta 0, 0.5
            // kept), and the next 64 px applies one step.
            volumeStep += distanceY * max / height;
            int delta = (int) volumeStep;
            volumeStep -= delta;
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + delta;
            volume = Math.max(0, Math.min(max, volume));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showLevel(R.drawable.ic_videoplayer_volume, max > 0 ? volume * 100 / max : 0);
        } else if (mode == BRIGHTNESS) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // A negative value means the window follows the system setting, so the drag starts
            // from 0.5. A 192 px move up on a 1920 px root adds 0.1, and the result stays within
            // 0.01..1.
            float brightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            brightness = Math.max(0.01f, Math.min(1f, brightness + distanceY / height));
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
            showLevel(R.drawable.ic_videoplayer_brightness, (int) (brightness * 100));
        }
        return true;
    }

    private void showLevel(int icon, int percent) {
        ImageView image = (ImageView) centerLayout.findViewById(R.id.layout_videoplayer_centerimg);
        ProgressBar progress = (ProgressBar) centerLayout.findViewById(R.id.layout_videoplayer_centerprogress);
        TextView text = (TextView) centerLayout.findViewById(R.id.layout_videoplayer_centertv);
        image.setImageResource(icon);
        image.setVisibility(View.VISIBLE);
        progress.setMax(100);
        progress.setProgress(percent);
        progress.setVisibility(View.VISIBLE);
        text.setText(percent + "%");
        text.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.VISIBLE);
    }
}
