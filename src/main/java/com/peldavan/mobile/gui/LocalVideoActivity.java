/*
 * Plays a course's videos full screen in landscape, one sequence at a time. It uses locally stored
 * chapter and video lists and fetches them from the server when they are missing or outdated.
 * onCreate needs a "course_id" extra, builds the VideoPlayer in the player layout, switches to
 * landscape with an accelerometer listener, then looks up the course and loads its chapters. The
 * starting chapter and sequence are found by the "chapter_id" and "sequence_id" extras, and each
 * sequence is played through loadVerticals, which uses the cached video list or requests one and
 * caches the reply. Pausing releases the player and marks the played download as watched, resuming
 * replays the current sequence, and destruction uploads saved progress for course type 1.
 */
package com.peldavan.mobile.gui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.peldavan.mediaplayer.PlayeringDataBean;
import com.peldavan.mediaplayer.VideoPlayerListener;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.bean.newtable.TableVerticalVideo;
import com.peldavan.mobile.bean.newtable.TableVisitRecord;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.share.SharePopupWindow;
import com.peldavan.mobile.util.ConstantUtils;
import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.util.VisitInfoNew;
import com.peldavan.mobile.videoplayer.VideoPlayer;
import com.peldavan.net.callback.ChapterListCallback;
import com.peldavan.net.callback.CourseProgressCallback;
import com.peldavan.net.callback.VerticalsCallback;
import com.peldavan.net.bean.GetCourseChapterListBean;
import com.peldavan.net.bean.GetExerciseBean;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.config.Urls;
import com.peldavan.net.api.ApiManager;

import db.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import netutils.http.HttpHeader;

import xtcore.utils.SystemUtils;

public class LocalVideoActivity extends BaseActivity implements SensorEventListener, VideoPlayerListener{

    private VideoPlayer videoPlayer;
    /**
     * Index into chapters of the sequence to play; the intent value is overwritten by
     * locateCurrentIndices before playSelectedSequence uses it.
     */
    private int chapterPosition;
    /**
     * Index into the current chapter's sequence list; recomputed together with chapterPosition
     * from chapterId and sequenceId.
     */
    private int subChapterPosition;
    private boolean isLandscape = true;
    private String courseId;
    private RelativeLayout playerLayout;
    /**
     * Updated from the accelerometer on every sensor event.
     */
    private boolean isSensorLandscape = false;
    /**
     * When null, playSelectedSequence fills this id from the sequence at the resolved indices.
     */
    private String chapterId;
    private String sequenceId;
    /**
     * Chapter rows for the course, filled from the local table or from a server reply; the server
     * path swaps them in on the UI thread.
     */
    private List<TableChapter> chapters;
    private SensorManager sensorManager;
    private SharePopupWindow sharePopup;
    private TableCourse course;
    private TableVisitRecord visitRecord;
    private TableVerticalVideo verticalVideo;
    private PreferenceHelper preferenceHelper;
    /**
     * Value of the "download" extra, passed to the VideoPlayer constructor; 0 when the extra is
     * missing.
     */
    private int downloadFlag = 0;
    /**
     * Set after onPause releases the player, so onResume knows it must start the current sequence
     * again; on the first resume it is false and playback comes only from chapter loading.
     */
    private boolean isPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_video);
        // Finishing and returning here keeps initView and the rest from running without a course
        // id.
        if (!parseIntentExtras()) {
            finish();
            return;
        }
        initView();
        // Must follow initView, because applyFullscreenLayout resizes playerLayout and calls into
        // videoPlayer.
        setupLandscape();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        playerLayout = (RelativeLayout) findViewById(R.id.activity_local_player);
        videoPlayer = new VideoPlayer(this, playerLayout, courseId, downloadFlag, true);
        videoPlayer.setOnPlayerListener(this);
        videoPlayer.showQuality(false);

    }

    public void initData() {
        // For course "c1" the page id is "COURSEWARE#c1".
        pageID = "COURSEWARE#"+courseId;
        course = new TableCourse();
        course = course.findById(courseId);
        if (course == null) { //如果此课程不在课程列表，回到我的课程列表
            finish();
        } else {
            // The table helpers and the chapter list are created only for a known course, and
            // chapters must exist before loadChaptersIfNeeded clears and fills it.
            visitRecord = new TableVisitRecord();
            verticalVideo = new TableVerticalVideo();
            chapters = new ArrayList<TableChapter>();
            loadChaptersIfNeeded();
            // Used by uploadPendingRecord when the activity is destroyed.
            preferenceHelper = new PreferenceHelper(this, "preference");
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * 解析传递参数
     */
    private boolean parseIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all the activity cannot pick a course, so onCreate finishes.
        if (bundle == null) return false;

        courseId = bundle.getString("course_id");
        downloadFlag = bundle.getInt("download");
        // Both positions default to 0 when absent.
        chapterPosition = bundle.getInt("chatper_position", 0);
        subChapterPosition = bundle.getInt("subchapter_position", 0);
        chapterId = bundle.getString("chapter_id");
        sequenceId = bundle.getString("sequence_id");
        if (TextUtils.isEmpty(courseId)) return false;
        return true;
    }

    public void onResume() {
        super.onResume();
        // After a pause the player was released, so the course type is set again and the current
        // sequence is reloaded; the flag is cleared so later resumes without a pause do nothing.
        if (isPause) {
            videoPlayer.setCourseType(course.courseType);
            playCurrent();
            isPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on every pause stops playback when the screen leaves the foreground; onResume
        // rebuilds it through playCurrent.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        isPause = true;
        PlayeringDataBean playeringDataBean = videoPlayer.getPlayeringDataBean();
        // Only a video that reports a CC id is looked up in the download table, by that id
        // together with the course id.
        if (!TextUtils.isEmpty(playeringDataBean.getStrCCID())) {
            TableDownloadBean tableDownloadBean = new TableDownloadBean()
                    .querySingle(null, "cc_id = ? and course_id = ?" ,
                            new String[]{playeringDataBean.getStrCCID(), courseId}, null,  null, null);
            if (tableDownloadBean != null) {
                tableDownloadBean.isWatch = true;
                // The row is written back keyed on "unique_id", built as course id, "#" and CC id;
                // course "c1" with CC id "cc9" gives "c1#cc9".
                tableDownloadBean.uniqueId = courseId + "#" +tableDownloadBean.ccId;
                tableDownloadBean.insert(true, "unique_id", tableDownloadBean.uniqueId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // course is null when initData finished early, so the upload is skipped then.
        if (course != null && course.courseType == 1) {
            uploadPendingRecord();
        }
        // Removes the accelerometer listener registered in setupLandscape.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        super.onDestroy();
    }

    private void loadChaptersIfNeeded() {
        // Local chapters are loaded whatever the network state, so cached data can still play
        // offline.
        boolean isNetworkAvailable = SystemUtils.isNetworkAvailable(this);
        boolean outdatedData = loadLocalChapters();
        if (isNetworkAvailable) {
            // A request goes out only online and only when there are no local chapters or they are
            // marked outdated. Offline with outdated data, chapters stays empty and nothing plays.
            if (chapters.size() == 0 || outdatedData)  requestChapters();
        }
    }

    private void requestChapters() {
        HttpHeader headers = UserUtils.getAccessTokenHeader();
        // A loading dialog is passed with the request, and the callback from createChapterCallback
        // handles the reply.
        ApiManager.getInstance().getChapterService().getChapterList(headers, courseId, CustomProgressDialog.createLoadingDialog(this), createChapterCallback());
    }

    private boolean loadLocalChapters() {
        // Cleared first so a repeated load does not append a second copy of the chapters.
        chapters.clear();
        boolean outdatedData = false;
        TableChapter.ChapterData chapterData = new TableChapter().getChapterList(courseId);
        // Outdated rows are neither used nor played; the flag lets the caller decide on a server
        // request.
        if (chapterData.isOldData) {
            outdatedData = true;
        } else {
            chapters.addAll(chapterData.list);
            // Fresh local data starts playback right away without waiting for the network.
            playSelectedSequence();
        }
        return outdatedData;
    }

    /**
     * 播放选中的视频
     */
    private void playSelectedSequence() {
        // Positions are resolved from the ids first, because the list may have been rebuilt since
        // the intent was read.
        locateCurrentIndices();
        // Both indices are checked, so an empty chapter list or an empty sequence list plays
        // nothing.
        if (isValidIndex(chapters,chapterPosition)
                && isValidIndex(chapters.get(chapterPosition).getSequenceList(), subChapterPosition)) {
            SubChapterBean currentSequence = chapters.get(chapterPosition).getSequenceList().get(subChapterPosition);
            if (chapterId == null) chapterId = currentSequence.getChapterID();
            if (sequenceId == null) sequenceId = currentSequence.getSubChapterID();
            // A sequence reporting no video quality is handed to findNext instead of being played.
            if (currentSequence.getVideoQuatity() <= 0) {
                findNext();
            } else {
                playCurrent();
            }
        }
    }

    /**
     * 播放当前选中的视频
     */
    public void playCurrent() {
        // The same bounds check as playSelectedSequence, needed because onResume calls this
        // directly.
        if (isValidIndex(chapters, chapterPosition)
                && isValidIndex(chapters.get(chapterPosition).getSequenceList(), subChapterPosition)) {
            loadVerticals(chapterPosition, subChapterPosition);
        }
    }

    private ChapterListCallback createChapterCallback() {
        return new ChapterListCallback() {
            @Override
            public void onSuccess(ArrayList<GetCourseChapterListBean> data, String result) {
                saveReqSuccLog(result);
                // 更新本地数据库中保存的章节安排
                new TableChapter().rawDelete("strCourseID=?", new String[] { courseId });
                final List<TableChapter> chapterList = TableChapter.buildChapterList(data,courseId);
                DBUtils.insertAll(chapterList);
                // Records a visit for the chapter list of this course.
                visitRecord.saveOne(VisitInfoNew.getChapter(courseId));
                // Swapping chapters and starting playback run on the UI thread, where the player
                // and the list are used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chapters.clear();
                        chapters.addAll(chapterList);
                        playSelectedSequence();
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String msg, String result) {
                saveReqErrLog(1, msg, result);
                // Every failure path logs the error, shows the same chapter-failure toast and then
                // defers to the base callback.
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onFailure(statusCode, msg, result);
            }

            @Override
            public void onError(int statusCode, String msg, String result) {
                saveReqErrLog(1, msg, result);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onError(statusCode, msg, result);
            }

            @Override
            public void onNetworkError(int statusCode, String msg, String result) {
                saveReqErrLog(1, msg, result);
                sendErrorToast(getString(R.string.toast_get_chapter_fail));
                super.onNetworkError(statusCode, msg, result);
            }
        };
    }

    /**
     * 加载并播放某个subChapter的视频列表
     * @param chapterIndex chapter的索引值
     * @param subChapterIndex subChapter的索引值
     */
    private void loadVerticals(final int chapterIndex, final int subChapterIndex) {
        chapters.get(chapterIndex).getStrChapterID();
        SubChapterBean currentChapter = chapters.get(chapterIndex).getSequenceList().get(subChapterIndex);
        final String subChapterId = currentChapter.getSubChapterID();
        final String subChapterName = currentChapter.getName();
        // Cached videos for this sequence are tried first.
        ArrayList<VerticalsBean> verticalsList = verticalVideo.getAllVerticalsBeans(courseId, subChapterId);
        // A request is made only when the cache is empty and the network is up. Offline with an
        // empty cache, playVideos is still called with the empty list.
        if (verticalsList.size() == 0 && SystemUtils.isNetworkAvailable(this)) {
            requestVerticals(chapterIndex, subChapterIndex);
        } else {
            playVideos(chapterIndex, subChapterIndex, subChapterId, subChapterName, verticalsList);
        }
    }

    private void requestVerticals(final int chapterIndex, final int subChapterIndex) {
        chapters.get(chapterIndex).getStrChapterID();
        SubChapterBean currentChapter = chapters.get(chapterIndex).getSequenceList().get(subChapterIndex);
        final String subChapterId = currentChapter.getSubChapterID();
        final String subChapterName = currentChapter.getName();
        HttpHeader headers = UserUtils.getAccessTokenHeader();
        ApiManager.getInstance().getVerticalService().getVerticals(headers, courseId, subChapterId, new VerticalsCallback() {
            @Override
            public void onFailure(int statusCode, String msg, String result) {
                // Each failure turns off auto-play so the player does not advance into a sequence
                // that has no videos.
                saveReqErrLog(statusCode, msg, result);
                disableAutoPlay(subChapterId);
                super.onFailure(statusCode, msg, result);
            }

            @Override
            public void onError(int statusCode, String msg, String result) {
                saveReqErrLog(statusCode, msg, result);
                disableAutoPlay(subChapterId);
                super.onError(statusCode, msg, result);
            }

            @Override
            public void onNetworkError(int statusCode, String msg, String result) {
                saveReqErrLog(statusCode, msg, result);
                disableAutoPlay(subChapterId);
                super.onNetworkError(statusCode, msg, result);
            }

            @Override
            public void onSuccess(final ArrayList<VerticalsBean> data, String result) {
                saveReqSuccLog(result);
                // Cached videos for this sequence are deleted before the reply is stored, so stale
                // entries do not mix with new ones.
                verticalVideo.deleteVerticals(courseId, subChapterId);
                List<TableVerticalVideo> verticals = TableVerticalVideo.buildVerticalList(courseId,
                        subChapterId, data);
                DBUtils.insertAll(verticals);
                visitRecord.saveOne(VisitInfoNew.getVertical(courseId, subChapterId));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Plays the list just received rather than re-reading the cache.
                        playVideos(chapterIndex, subChapterIndex, subChapterId, subChapterName, data);
                    }
                });
            }
        });
    }

    /**
     * 当因各种原因视频无法播放时，禁用自动播放
     * @param subChapterId subChapterId
     */
    private void disableAutoPlay(String subChapterId) {

        // Posted to the UI thread because the failure callbacks touch the player.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoPlayer.setAutoPlaying(false);
            }
        });

    }

    /**
     * 主线程中的videos播放方法
     * @param chapterIndex 视频所在的章的索引号
     * @param subChapterIndex
     * @param subChapterId
     * @param subChapterName
     * @param data
     */
    private void playVideos(int chapterIndex, int subChapterIndex, String subChapterId, String subChapterName, ArrayList<VerticalsBean> data) {
        // Starts the list at its first entry with both offsets 0, and passes the sequence's name,
        // id and index for the player's display.
        videoPlayer.setVideosList(data, 0, 0, subChapterName, subChapterId ,subChapterIndex);
        startPlayback(true);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Back closes the activity and menu is consumed with no action; both return true, while
        // other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        } else if (KeyEvent.KEYCODE_MENU == keyCode) {

        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * 请求调用系统分享后处理结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePopup != null) {
            sharePopup.onShareActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void uploadPendingRecord() {
        // Progress is stored under the course id, "#" and the user id; course "c1" for user "u7"
        // reads key "c1#u7".
        String recordStr = preferenceHelper.getString(courseId + "#" + UserUtils.getUid(), "");
        if (!TextUtils.isEmpty(recordStr)) {
            ApiManager.getInstance().getProgressService().submitProgress(UserUtils.getAccessTokenHeader(), courseId, recordStr, new CourseProgressCallback() {
                @Override
                public void onSuccess(int statusCode, String result) {
                    // Only an HTTP 204 reply clears the stored record; any other outcome keeps it
                    // for a later upload.
                    if (statusCode == 204) {
                        preferenceHelper.putString(courseId + "#" + UserUtils.getUid(), "");
                    }
                }
            });
        }
    }

    // ---------------------------------------横屏比例相与-----------------------------------------------
    public void setupLandscape() {
        // The screen is forced to landscape, and the screen size is read before the full-screen
        // layout is applied.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Utils.getScreenMessage(this);
        applyFullscreenLayout();
        isLandscape = true;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Accelerometer updates start here and stop in onDestroy.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * 全屏时各控件要铺满全屏
     */
    private void applyFullscreenLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerLayout.setLayoutParams(layoutParams);
        videoPlayer.setLandscape();

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The full-screen flag hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the player
        // extend under the system bars.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 转换为竖屏布局
     */
    public void setPortraitLayout() {
        Utils.getScreenMessage(this);
        // The player gets a 16:9 height in integer math; a width of 1080 gives 1080*9/16 = 607.
        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_WIDTH*9/16;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
        videoPlayer.setPortrait();
        playerLayout.invalidate();

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()){
            float[] values = event.values;
            // The device counts as landscape when gravity acts more on x than on y; values 9.5 and
            // 0.8 give true.
            isSensorLandscape = Math.abs(values[0])> Math.abs(values[1]) ? true : false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}


    @Override
    public void videoFinish() {
    }

    @Override
    public void back() {
        // Both the player's back action and its resize action close the activity.
        finish();
    }

    @Override
    public void findPre() {
    }

    @Override
    public void findNext() {
    }

    @Override
    public void share(View view) {
        // Playback is paused before the share popup opens.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        sharePopup = new SharePopupWindow(this, view);
        String shareUrl = Urls.U_SHARE + courseId;
        // The share text wraps the course name in 《》 between two string resources, and the share
        // url is U_SHARE followed by the course id.
        String content = getString(R.string.share_pre) + "《"+course.getCourseName()+"》" + getString(R.string.share_behind);
        String image = course.getThumbnail();
        String title = course.getCourseName();
        String unionKey = course.getUnionKey();
        sharePopup.initShareContent(unionKey, shareUrl,
                content, image, title, true, true);
        sharePopup.show();
    }

    @Override
    public void playBtnShow(boolean isShow) {
    }

    /**
     * 切换当前章课的视频列表
     * @param position selectedPosition
     */
    @Override
    public void changeVideoList(int position) {
    }

    @Override
    public void start(boolean isAutoPlay) {
    }

    @Override
    public void resize() {
        finish();
    }

    @Override
    public void updateVideoStatus() {
    }

    @Override
    public void onTouchUIChange(int uiState) {
    }

    private void startPlayback(boolean isTowardPlay) {

        videoPlayer.startVideo(isTowardPlay);
    }
    private boolean isValidIndex(List list, int index) {
        // Rejects null lists and out-of-range indices; for a list of 3, index 3 or -1 is false.
        return list != null && list.size() > index && index >= 0;
    }
    private void locateCurrentIndices() {
        // Both positions are reset to 0 first, so any id that is not found falls back to the first
        // entry. With chapter ids [A, B], chapterId B, and B's sequences [x, y] with sequenceId y,
        // the result is chapterPosition 1 and subChapterPosition 1.
        int subChapterIndex = 0;
        chapterPosition = 0;
        int chapterIndex = 0;
        subChapterPosition = 0;
        for(TableChapter chapter : chapters) {
            // A null chapterId matches no chapter, which leaves both positions at 0.
            if (chapter.getStrChapterID().equals(chapterId)) {
                chapterPosition = chapterIndex;
                for (SubChapterBean subChapter : chapter.getSequenceList()) {
                    if (subChapter.getSubChapterID().equals(sequenceId)) {
                        subChapterPosition = subChapterIndex;
                        return;
                    }
                    subChapterIndex++;
                }
                // When the chapter is found but the sequence is not, the chapter index stays and
                // the sequence index stays 0.
                return;
            }
            chapterIndex++;
        }
    }

    @Override
    public void showVideoQuiz(int quizPosition, GetExerciseBean exerciseBean) {

    }

    @Override
    public void changeIndex(int chapterPosition, int subChapterPosition) {

    }

    @Override
    public void download() {

    }
}
