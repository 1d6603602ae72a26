/*
 * Exercises VideoPlayer inside a minimal host activity, against a course server started once for
 * the whole class. play builds the chapter list, creates the player on the host's layout, starts
 * it and returns the VideoView inside it. The tests then use runUntil to run the main looper until
 * the shadow VideoView has the expected URL, a caption changes or a view appears. The heartbeat
 * test uses tick to move the clock one interval ahead and wait for the beat's reply, which arrives
 * through the callback's queue.
 */
package com.peldavan.mobile.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.peldavan.mediaplayer.R;
import com.peldavan.mediaplayer.bean.HeartBeatBean;
import com.peldavan.mediaplayer.listener.HeartBeatCallback;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;
import com.peldavan.net.callback.VerticalsCallback;

import courseserver.CourseServer;
import netutils.http.HttpHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The course player as the course screens build it (NCourseDetailActivity: the chapter's videos
 * in a list, on the Vitamio player), against the course server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** A screen that hosts the player the way the course screens do: in a RelativeLayout. */
    public static class Host extends BaseActivity {
        /**
         * The layout the player's views are inflated into; it is also handed to VideoPlayer as the
         * place to build in.
         */
        RelativeLayout playerLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            playerLayout = new RelativeLayout(this);
            // With attachToRoot set to true, the player's views go into playerLayout, so
            // host.findViewById finds them once the layout is the content view.
            LayoutInflater.from(this).inflate(R.layout.layout_videoplayer, playerLayout, true);
            setContentView(playerLayout);
        }

        /**
         * The base activity's hooks are left empty, so the host adds no views or requests of its
         * own.
         */
        @Override public void initView() { }
        @Override public void initData() { }
        @Override public void initListener() { }
        @Override public void getDataFromNet() { }
        @Override public void getDataFromDB() { }
    }

    /**
     * Static because startServer starts it once for all tests; no test stops it.
     */
    private static CourseServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        server = CourseServer.startForApp();
    }

    private Host host;
    /**
     * Set by play or by the intro test. JUnit makes a new instance for each test.
     */
    private VideoPlayer player;

    /** Opens a chapter's part (video ids and CC ids, lengths in seconds) and starts playing it. */
    private VideoView play(String... videos) {
        ArrayList<VerticalsChildrenBean> children = new ArrayList<VerticalsChildrenBean>();
        // Reads the arguments in threes (video id, CC id, length in seconds), so their count must
        // be a multiple of three.
        for (int i = 0; i < videos.length; i += 3) {
            VerticalsChildrenBean child = new VerticalsChildrenBean();
            child.setStrVideoID(videos[i]);
            child.setStrSource(videos[i + 1]);
            child.setIntLength(Integer.parseInt(videos[i + 2]));
            children.add(child);
        }
        // All children go into one VerticalsBean, which is the only entry in the list.
        VerticalsBean sequence = new VerticalsBean();
        sequence.setVerticalsChildrenBeanList(children);
        List<VerticalsBean> list = new ArrayList<VerticalsBean>();
        list.add(sequence);
        return play(list);
    }

    /** Opens a sequence's verticals, as the course page hands them on, and starts playing. */
    private VideoView play(List<VerticalsBean> list) {
        // A new host for each call, so host and player always belong to the latest play.
        host = Robolectric.buildActivity(Host.class).setup().get();
        player = new VideoPlayer(host, host.playerLayout, "course-v1:Northbridge+CS101+2024", 0, true);
        // Starts at list index 0 and position 0, with the given title and sequence id.
        player.setVideosList(list, 0, 0, "Your first program", "cs101-seq1", 0);
        player.startVideo(true);
        // The chapter player's VideoView is the first child of vitamioPlayer inside
        // baseVideoPlayer.
        return (VideoView) player.baseVideoPlayer.vitamioPlayer.getChildAt(0);
    }

    /**
     * Runs the main looper one task at a time (the player polls its progress by posting a message
     * again at once, so the looper never idles) until the condition holds.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds with a 20 ms sleep each, about 4 s in all. The final assert then
        // reports a condition that is still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // At most 20 tasks per round, so the sleep gets its turn and replies from other
            // threads can arrive in between.
            for (int j = 0; j < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); j++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void chapterVideoGetsItsUrlAndPlays_thenPausesAndSeeksIntoTheNextVideo() throws Exception {
        // Two videos of 312 s and 405 s; the seek bar spans the whole list, 717 s.
        final VideoView video = play("cs101-v1", "CC0000000001", "312", "cs101-v2", "CC0000000002", "405");
        // The URL the player receives for a CC id is the SD mp4 under /videos on the server.
        final String first = server.url() + "/videos/CC0000000001_sd.mp4";
        runUntil(() -> first.equals(shadowOf(video).getVideoURIString()));
        assertTrue(player.isPlaying());

        player.setVideoState(false);
        assertFalse(player.isPlaying());

        // Dragging the seek bar (the whole list) to 400 s lands 88 s into the second video.
        SeekBar seekBar = (SeekBar) host.findViewById(R.id.layout_videoplayer_seekbar);
        // Calling start and stop tracking around setProgress makes it look like a user drag to the
        // player.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Progress is in milliseconds: 400000 minus the first video's 312000 leaves 88000 into the
        // second video.
        seekBar.setProgress(400000);
        drag.onStopTrackingTouch(seekBar);
        final String second = server.url() + "/videos/CC0000000002_sd.mp4";
        runUntil(() -> second.equals(shadowOf(video).getVideoURIString()));
        assertEquals("cs101-v2", player.getPlayeringDataBean().getStrVideoID());
        assertEquals(88000, player.getPlayeringDataBean().getStrVideoPlayeringPosition());
    }

    @Test
    public void choosingALanguageShowsTheCaptionOfTheCurrentPosition() throws Exception {
        // The sequence's verticals from the stand-in, as the course page gets them.
        final List<VerticalsBean> sequence = new ArrayList<VerticalsBean>();
        // Asks for the verticals of cs101-seq1; onSuccess fills sequence once the reply is
        // delivered.
        ApiManager.getInstance().getVerticalsApi().getVerticals(new HttpHeader(), "course-v1:Northbridge+CS101+2024",
                "cs101-seq1", new VerticalsCallback() {
                    @Override
                    public void onSuccess(ArrayList<VerticalsBean> list, String tag) {
                        sequence.addAll(list);
                    }
                });
        // Running the looper until the list is filled lets the reply's callback run.
        runUntil(() -> !sequence.isEmpty());
        final VideoView video = play(sequence);
        final Spinner tracks = (Spinner) host.findViewById(R.id.layout_videoplayer_track);
        TextView caption = (TextView) host.findViewById(R.id.layout_videoplayer_caption);
        final String first = server.url() + "/videos/CC0000000001_sd.mp4";
        runUntil(() -> first.equals(shadowOf(video).getVideoURIString()));
        // Puts playback at 5 s, the moment whose caption the test expects in each language.
        video.seekTo(5000);

        // Item 1 is chosen only after the adapter reports it as enabled.
        runUntil(() -> ((BaseAdapter) tracks.getAdapter()).isEnabled(1)); // "英文" can be chosen
        tracks.setSelection(1);
        runUntil(() -> "Our first one says hello to the world.".equals(caption.getText().toString()));
        tracks.setSelection(0); // "中文"
        runUntil(() -> "我们的第一个程序向世界问好。".equals(caption.getText().toString()));
        assertEquals(View.VISIBLE, caption.getVisibility());
        tracks.setSelection(2); // "关闭"
        // Item 2 hides the caption view entirely (GONE) rather than emptying its text.
        runUntil(() -> caption.getVisibility() == View.GONE);
    }

    @Test
    public void introVideoGetsItsUrlAndPlaysOnThePlatformPlayer() throws Exception {
        // NCourseIntroduceActivity: the course's intro video, on the platform's VideoView.
        host = Robolectric.buildActivity(Host.class).setup().get();
        // The intro player is built from the shorter constructor with false and given a single CC
        // id through setVideo, with no list.
        player = new VideoPlayer(host, host.playerLayout, "course-v1:Eastlake+MATH201+2024", false);
        player.setVideo("CC0000000011", "", "Linear Algebra");
        player.startVideo(true);
        // Here the VideoView is the first child of the videolayout, not of vitamioPlayer.
        RelativeLayout videoLayout = (RelativeLayout) host.findViewById(R.id.layout_videoplayer_videolayout);
        final VideoView video = (VideoView) videoLayout.getChildAt(0);
        final String url = server.url() + "/videos/CC0000000011_sd.mp4";
        runUntil(() -> url.equals(shadowOf(video).getVideoURIString()));
        assertTrue(player.isPlaying());
    }

    @Test
    public void videoTheServerLacksShowsTheRetryHintAndIsLogged() throws Exception {
        // A CC id the server has no video for.
        play("cs101-gone", "CC0000009999", "60");
        final View hint = host.findViewById(R.id.layout_videoplayer_error_hint);
        runUntil(() -> hint.getVisibility() == View.VISIBLE);
        // video_logs exists in the server's data only once a log has been posted. The newest entry
        // is the one checked.
        runUntil(() -> server.data().has("video_logs"));
        JsonArray logs = server.data().getAsJsonArray("video_logs");
        assertEquals("CC0000009999", logs.get(logs.size() - 1).getAsJsonObject().get("ccid").getAsString());
        assertEquals("url_error", logs.get(logs.size() - 1).getAsJsonObject().get("code").getAsString());
    }

    @Test
    public void heartbeatsEarnABeanForAMinuteWatched() throws Exception {
        final VideoView video = play("cs101-v1", "CC0000000001", "312");
        final String first = server.url() + "/videos/CC0000000001_sd.mp4";
        runUntil(() -> first.equals(shadowOf(video).getVideoURIString()));
        // Beats pass through a blocking queue, so tick can wait for each reply with a timeout.
        final BlockingQueue<HeartBeatBean> beats = new LinkedBlockingQueue<HeartBeatBean>();
        player.setUploadHeartLogSuccInterf(new HeartBeatCallback() {
            @Override
            public void onUploadSuccess(HeartBeatBean heartBeatBean, String headers) {
                beats.add(heartBeatBean);
            }
        });
        // The platform player reports that buffering ended: playback has started.
        android.media.MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video, "mOnInfoListener");
        // BUFFERING_END, sent with a throwaway MediaPlayer, counts as the start of playback.
        info.onInfo(new android.media.MediaPlayer(), android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);

        // The first beat, before any time has been watched, earns 0 beans.
        assertEquals("0", tick(beats).getBean_num());
        // Seeking past the one-minute mark before the next beat gives that beat a full minute
        // watched.
        video.seekTo(61000);
        HeartBeatBean beat = tick(beats);
        assertEquals("1", beat.getBean_num());
        assertEquals("60", beat.getTime_len());
    }

    /** Lets the heartbeat's interval pass and waits for the beat's reply. */
    private static HeartBeatBean tick(BlockingQueue<HeartBeatBean> beats) throws InterruptedException {
        // Moves the shadow clock to one DEFAULT_INTERVAL past the current uptime, so the
        // heartbeat's interval has passed.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + xtcore.utils.IntervalTimer.DEFAULT_INTERVAL);
        HeartBeatBean beat = null;
        // Up to 200 tasks, each followed by a 10 ms wait, about 2 s in all. If no reply came it
        // returns null, and the caller's getter call then throws.
        for (int i = 0; i < 200 && beat == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            beat = beats.poll(10, TimeUnit.MILLISECONDS);
        }
        return beat;
    }
}
