/*
 * Plays a VR video whose URL is requested from a remote service, using the "ccid" extra of the
 * launching intent. onCreate sets up the VrVideoView and starts the request. The success callback
 * moves to the UI thread, takes the first URL and starts a LoadVideoTask, which posts loadVideo
 * back to the UI thread. VideoEventHandler applies the saved position and pause state once loading
 * succeeds. The loadStatus, paused, restoredProgressTime and destroyed fields are shared between
 * the lifecycle methods and these callbacks, and destroyed stops late network results from
 * touching a finished activity.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.peldavan.mobile.R;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.net.callback.VrVideoUrlCallback;
import com.peldavan.net.api.ApiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XTVrVideoActivity extends Activity {

    protected VrVideoView videoView;

    private LoadVideoTask loadTask;

    private static final String TAG = XTVrVideoActivity.class.getSimpleName();

    /**
     * Preserve the video's state when rotating the phone.
     */
    private static final String KEY_PROGRESS_TIME = "progressTime";
    private static final String KEY_VIDEO_DURATION = "videoDuration";
    /**
     * Values for loadStatus, which starts at UNKNOWN and is set to SUCCESS or ERROR as the load
     * callbacks arrive.
     */
    public static final int LOAD_VIDEO_STATUS_UNKNOWN = 0;
    public static final int LOAD_VIDEO_STATUS_SUCCESS = 1;
    public static final int LOAD_VIDEO_STATUS_ERROR = 2;

    /**
     * The video's state; paused or not.
     */
    private static final String KEY_IS_PAUSED = "isPaused";

    private int loadStatus = LOAD_VIDEO_STATUS_UNKNOWN;

    /**
     * Reused for every load; its format and type are overwritten in the URL success callback
     * before each load.
     */
    private VrVideoView.Options options = new VrVideoView.Options();

    /**
     * Flipped by clicks and set by onPause; when it is true, onLoadSuccess pauses a newly loaded
     * video.
     */
    private boolean paused = false;

    private Uri videoUri;

    /**
     * Position to seek to after the next successful load; 0 means no seek.
     */
    private long restoredProgressTime = 0;

    /**
     * Set in onDestroy and checked by the posted UI runnables, so results that arrive after
     * destruction are ignored.
     */
    private boolean destroyed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtvr_video);


        videoView = (VrVideoView) findViewById(R.id.video_view);
        videoView.setEventListener(new VideoEventHandler());
        videoView.setInfoButtonEnabled(false);
        loadStatus = LOAD_VIDEO_STATUS_UNKNOWN;
        loadFromIntent(getIntent());
    }

    /**
     * Walks the whole window view tree; the decor view itself is not in the returned list.
     */
    public List<View> getAllChildViews() {
        View v = getWindow().getDecorView();
        return collectChildViews(v);
    }

    /**
     * Recursive pre-order walk in which each child comes before its own descendants. For a group
     * with children B (holding C) and D, the list is B, C, D. A view that is not a group yields an
     * empty list.
     */
    private List<View> collectChildViews(View v) {
        List<View> allChild = new ArrayList<View>();
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                allChild.add(child);
                allChild.addAll(collectChildViews(child));
            }
        }
        return allChild;
    }

    /**
     * Only the ccid extra drives loading; if it is missing or empty, getVrVideoUrl returns without
     * loading anything.
     */
    private void loadFromIntent(Intent intent) {
        String courseId = intent.getStringExtra("course_id");
        String ccid = intent.getStringExtra("ccid");
        getVrVideoUrl(ccid);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the position and pause state so a recreated activity can carry on where it
        // stopped.
        savedInstanceState.putLong(KEY_PROGRESS_TIME, videoView.getCurrentPosition());
        savedInstanceState.putLong(KEY_VIDEO_DURATION, videoView.getDuration());
        savedInstanceState.putBoolean(KEY_IS_PAUSED, paused);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // If the key is missing this is 0, which onLoadSuccess treats as no seek.
        long progressTime = savedInstanceState.getLong(KEY_PROGRESS_TIME);
        // Applied once the video has loaded, since loading waits on a network request.
        restoredProgressTime = progressTime;

        this.paused = savedInstanceState.getBoolean(KEY_IS_PAUSED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Prevent the view from rendering continuously when in the background.
        videoView.pauseRendering();
        // Marks playback as paused, so the next click resumes it through togglePlayback and a load
        // that completes later is paused.
        paused = true;
        // Releases the screen lock taken in onResume.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the 3D rendering.
        videoView.resumeRendering();
        // Forces fullscreen stereo on every resume; switching to NORMAL mode finishes the activity
        // through onDisplayModeChanged.
        videoView.setDisplayMode(VrVideoView.DisplayMode.FULLSCREEN_STEREO);
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new lock is taken on every resume and released in onPause; ON_AFTER_RELEASE keeps the
        // screen on briefly after the release.
        wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        wakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        // Destroy the widget and free memory.
        destroyed = true;
        // destroyed is set before shutdown, so runnables that run afterwards skip their work.
        videoView.shutdown();
        super.onDestroy();
    }

    private void togglePlayback() {
        if (paused) {
            videoView.playVideo();
        } else {
            videoView.pauseVideo();
        }
        // The flag flips after the call, so it matches the state just requested.
        paused = !paused;
    }

    /**
     * Async task that posts the {@link VrVideoView}'s load video call to the UI thread.
     */
    class LoadVideoTask extends AsyncTask<Pair<Uri, VrVideoView.Options>, Void, Boolean> {
        /**
         * Only posts the load to the UI thread and returns at once, so no video work happens on
         * the background thread.
         */
        @Override
        protected Boolean doInBackground(Pair<Uri, VrVideoView.Options>... fileInformation) {
            return loadVideoInBackground(fileInformation);
        }

        protected Boolean loadVideoInBackground(final Pair<Uri, VrVideoView.Options>... fileInformation) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Only the first pair is used; failures reported after this call returns
                        // arrive through onLoadError instead.
                        videoView.loadVideo(fileInformation[0].first, fileInformation[0].second);
                    } catch (IOException e) {
                        loadStatus = LOAD_VIDEO_STATUS_ERROR;
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Also display a toast to tell the user what happened.
                                Toast.makeText(XTVrVideoActivity.this, "Error opening file. ", Toast.LENGTH_LONG).show();
                            }
                        });
                        Log.e(TAG, "Could not open video: " + e);
                    }
                }
            });
            return true;
        }
    }


    /**
     * Listen to the important events from widget.
     */
    private class VideoEventHandler extends VrVideoEventListener {


        @Override
        public void onDisplayModeChanged(int newDisplayMode) {
            super.onDisplayModeChanged(newDisplayMode);

            // Leaving fullscreen for NORMAL mode ends the activity.
            if(newDisplayMode ==VrVideoView.DisplayMode.NORMAL){
                finish();
            }
        }

        /**
         * Called by video widget on the UI thread when it's done loading the video.
         */
        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "Sucessfully loaded video " + videoView.getDuration());
            loadStatus = LOAD_VIDEO_STATUS_SUCCESS;
            // The restored position is applied once and then cleared, so a later reload starts
            // from the beginning.
            if (restoredProgressTime > 0) {
                videoView.seekTo(restoredProgressTime);
                restoredProgressTime = 0;
            }
            if (paused) {
                videoView.pauseVideo();
            }
        }

        /**
         * Called by video widget on the UI thread on any asynchronous error.
         */
        @Override
        public void onLoadError(String errorMessage) {
            loadStatus = LOAD_VIDEO_STATUS_ERROR;
            Toast.makeText(XTVrVideoActivity.this, "Error loading video: " + errorMessage, Toast.LENGTH_LONG).show();
            Log.e(TAG, "Error loading video: " + errorMessage);
        }

        @Override
        public void onClick() {
            togglePlayback();
        }

        @Override
        public void onNewFrame() {
            // Do nothing.
        }

        /**
         * When the video completes, rewind to the beginning.
         */
        @Override
        public void onCompletion() {
            // Rewinds to 0 without changing the paused flag.
            videoView.seekTo(0);
        }
    }

    PowerManager.WakeLock wakeLock;

    /**
     * Can be called from any thread, because the UI work is posted; it is skipped once the
     * activity is destroyed.
     */
    private void showUrlError(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loadStatus = LOAD_VIDEO_STATUS_ERROR;
                Toast.makeText(XTVrVideoActivity.this, "Error loading video: " + errorMsg, Toast.LENGTH_LONG).show();
                Log.e(TAG, "Error loading video: " + errorMsg);
            }
        });
    }

    public void getVrVideoUrl(final String ccid) {
        // A null or empty ccid sends no request and shows no error.
        if (TextUtils.isEmpty(ccid)) {
            return;
        }
        // On failure, error, or exception nothing is loaded and an error message is shown.
        ApiManager.getInstance().getVideoService().getVrVideoUrls(UserUtils.getDefaultHttpHeader(), ccid, 20, new VrVideoUrlCallback() {
                    @Override
                    public void onSuccess(final ArrayList<String> urls, String s) {
                        // Network callbacks may arrive off the UI thread, so all view and field
                        // work is posted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed) {
                                    return;
                                }
                                try {
                                    // An empty list makes get(0) throw, which shows an error and
                                    // loads nothing.
                                    String url = urls.get(0);
                                    // The options are set to the default format and mono input,
                                    // whatever the URL.
                                    options.inputFormat = VrVideoView.Options.FORMAT_DEFAULT;
                                    options.inputType = VrVideoView.Options.TYPE_MONO;
                                    videoUri = Uri.parse(url);
                                } catch (Exception e) {
                                    showUrlError(String.valueOf(e));
                                    return;
                                }
                                // A task left from an earlier response is cancelled before the new
                                // one is started.
                                if (loadTask != null){
                                    loadTask.cancel(true);
                                }
                                loadTask = new LoadVideoTask();
                                loadTask.execute(Pair.create(videoUri, options));
                            }
                        });

                    }

                    @Override
                    public void onFail(int errorId, String XTErrorStatus, String errorMsg) {
                        // All three failure callbacks share one path through showUrlError.
                        showUrlError(errorMsg);
                    }

                    @Override
                    public void onError(int errorId, String XTErrorStatus, String errorMsg) {
                        showUrlError(errorMsg);
                    }

                    @Override
                    public void onException(int errorId, String XTErrorStatus, String errorMsg) {
                        showUrlError(errorMsg);
                    }
                }
        );
    }
}
