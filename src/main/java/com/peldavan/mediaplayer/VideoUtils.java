/*
 * Static helpers for a video player. The main path resolves a CCID or URL into something playable:
 * a completed local download, a direct http URL, or a URL requested from the video service. Each
 * outcome goes back to the caller's Handler as a Message whose what is one of the codes below.
 * Track files are downloaded into TRACE_PATH under a name built from the path's hashCode, and
 * their arrival is reported the same way. Errors also go to the shared static videoLogListener
 * when one is set. The rest are small utilities for time text, dp, sp and px conversion, and
 * player error strings.
 */
package com.peldavan.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.peldavan.mediaplayer.bean.TableDownloadBean;
import com.peldavan.mediaplayer.utils.DownloadStatus;
import com.peldavan.mediaplayer.utils.PlayerCheckCallback;
import com.peldavan.mediaplayer.utils.SDUtils;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.bean.SimpleVideoLogBean;
import com.peldavan.net.callback.VideoLogCallback;
import com.peldavan.net.callback.VideoUrlCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import netutils.engine.DownloadEngine;
import netutils.http.FileDownloadCallback;
import netutils.http.HttpHeader;

import xtcore.utils.LogUtil;
import xtcore.utils.SystemUtils;

public class VideoUtils {
    public static final long DOUBLE_TAP_TIMEOUT = 200L;
    public static final String K_QUALITY = "quality";
    /**
     * getPlayerErrorType returns this same literal for the timeout case.
     */
    public static final String ERROR_TIMEOUT = "timeout";
    public static final String ERROR_FAILED = "failed";
    public static final String ERROR_URLERROR = "url_error";
    public static final String ERROR_HINT = "<p>&gt;_&lt;加载失败，请<font color=\"purple\"><u>点击重试</u></font></p>";
    public static final String TRACE_PATH = "/videocourse/trace";

    /**
     * Of the what codes here, this class sends CCDOWNLOADFAIL, LOCALVIDEOBAD, LOCALVIDEOREADY,
     * VIDEOREADY and VIDEO_SOURCE_FAIL, plus a caller-chosen code for track downloads; the others
     * are not sent from this class.
     */
    public static final int CCDOWNLOADFAIL = 118;
    public static final int LOCALVIDEOBAD = 120;

    public static final int CC_READY = 103;
    public static final int ENCCREADY = 109;
    public static final int ZHCCREADY = 108;
    public static final int ENCCDONWLOAD = 115;
    public static final int ZHCCDOWNLOAD = 114;
    public static final int PROGRESS_CHANGE = 106;

    public static final int VIDEO_SOURCE_FAIL = 113;
    public static final int VIDEOREADY = 107;
    public static final int VIDEOCHANGE = 110;

    public static final int SHOW_VOICE_MESSAGE = 101;
    public static final int HIDE_VOICE_MESSAGE = 102;
    public static final int HIDE_ALL = 104;
    public static final int SHOW_ALL = 105;
    public static final int HIDE_MIDDLE = 111;
    public static final int MAX_SEEK = 1000;
    public static final int SEEK_TO = 112;

    public static final int VIDEO_INFO_STALLED = 700;
    public static final int VIDEO_INFO_WAITING = 701;
    public static final int VIDEO_INFO_LOADEDDATA = 702;
    public static final int VIDEO_INFO_ERROR = 703;
    public static final int VIDEO_INFO_LOADSTART = 704;
    public static final int VIDEO_INFO_RATECHANGE = 800; // 视频播放速度改变
    
    public static final int LOCALVIDEOREADY = 117;

    /**
     * Both URLs read the same system property once, when the class loads, so setting host.video
     * later has no effect. VIDEO_API_URL is this base with /api/v2/video/ appended.
     */
    private static final String XUETANG_BASE_URL = System.getProperty("host.video", "http://www.videocourse.example");
    private static final String VIDEO_API_URL = System.getProperty("host.video", "http://www.videocourse.example") + "/api/v2/video/";

    /**
     * Shared by all calls and replaced by each setVideoLogInterf call; while it is null, errors
     * are only reported through the Handler.
     */
    static VideoLogListener videoLogListener;

    public static void setVideoLogInterf(VideoLogListener listener) {
        videoLogListener = listener;
    }

    /**
     * Converts milliseconds to mm:ss, or hh:mm:ss once there is at least an hour; for example,
     * 3725000 gives 3725 s, which splits into 1 h, 2 min and 5 s, so "01:02:05", while 65000 gives
     * "01:05".
     */
    public static String getFormatTime(long s) {
        String strTime = "";
        try {
            // Integer division drops the sub-second part, so 1999 ms shows as 00:01.
            long temp = s / 1000;
            long hours, minutes, seconds;
            seconds = temp % 60;
            temp = temp / 60;
            minutes = temp % 60;
            hours = temp / 60;
            if (hours > 0) {
                strTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                strTime = String.format("%02d:%02d", minutes, seconds);
            }
        } catch (IllegalFormatException e) {
            // The fallback is the whole-second count with no separators.
            strTime = s / 1000 + "";
        }
        return strTime;
    }

    /** 将ccid转化为视频播放地址 */
    public static void convertCCID(Context context, String ccid, Handler handler, int bitrate, HttpHeader header) {
        // This overload skips the local download lookup and goes straight to the direct-URL or
        // network path.
        loadVideoUrl(context, ccid, handler, bitrate, header);
    }

    public static void postVideoErrorLog(Context context, String ccid, String courseId, int bitrate, String errorUrl,
            String errorType, String errorMsg) {
        // Declared final so the anonymous callback below can read it.
        final SimpleVideoLogBean videoLogBean = new SimpleVideoLogBean();
        videoLogBean.setStrNet(SystemUtils.getNetType(context)); // 网络状况
        videoLogBean.setStrCCID(ccid);
        videoLogBean.setStrCourseID(courseId);
        videoLogBean.setIntQuality(bitrate);
        videoLogBean.setStrUrl(errorUrl); // 视频播放地址
        videoLogBean.setStrErrorType(errorType);
        videoLogBean.setStrMessage(errorMsg);
        // The log is posted only once isNetForRunning calls onChecked; if it never calls back,
        // nothing is sent.
        PlayerUtils.isNetForRunning(context, new PlayerCheckCallback() {
            @Override
            public void onChecked() {
                // The service reply is ignored.
                ApiManager.getInstance().getService().postVideoLog(PlayerUtils.getDefaultHttpHeader(context), videoLogBean.toJson(), new VideoLogCallback() {
                    @Override
                    public void onResult(String result) {

                    }
                });
            }
        });
    }

    /**
     * A value that is already an http URL is handed back at once as VIDEOREADY with no network
     * call; anything else is treated as a CCID and resolved by requestVideoUrl after the network
     * check.
     */
    private static void loadVideoUrl(Context context, final String ccid, final Handler handler, final int bitrate,
            final HttpHeader header) {
        LogUtil.nd("cd", "VideoUtils--getVideoUrl:" + ccid);
        // 如果是非CCID，直接播放视频
        if (PlayerUtils.isHttpUrl(ccid)) {
            // The message is taken from the handler's pool and is handled on that handler's looper
            // thread, not on the calling thread.
            Message msg = handler.obtainMessage();
            msg.what = VideoUtils.VIDEOREADY;
            msg.obj = ccid;
            handler.sendMessage(msg);
        } else {
            PlayerUtils.isNetForRunning(context, new PlayerCheckCallback() {
                @Override
                public void onChecked() {
                    VideoUtils.requestVideoUrl(ccid, handler, bitrate, header);
                }
            });
        }
    }

    /**
     * The header, CCID and bitrate go to the video service. Only the first URL in the reply is
     * used.
     */
    private static void requestVideoUrl(String ccid, final Handler handler, int bitrate, HttpHeader header) {
        LogUtil.nd("cd", "VideoUtils--getVideoUrlToNet:" + ccid);
        ApiManager.getInstance().getVideoService().requestUrl(header, ccid, bitrate, new VideoUrlCallback() {

            @Override
            public void onSuccess(ArrayList<String> urls, String errorMessage) {
                // An empty or null list makes get(0) throw. That lands in the catch, which sends
                // VIDEO_SOURCE_FAIL with no obj and passes the exception message to the listener.
                try {
                    String temp = urls.get(0);
                    Message msg = handler.obtainMessage();
                    msg.what = VIDEOREADY;
                    msg.obj = temp;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = VIDEO_SOURCE_FAIL;
                    if (videoLogListener != null) {
                        videoLogListener.onVideoLog(errorMessage, e.getMessage());
                    }
                    handler.sendMessage(msg);
                }
            }

            // All three failure callbacks take the same path and drop the status code.
            @Override
            public void onError(int statusCode, String url, String errorMessage) {
                notifyError(handler, url, errorMessage);
            }

            @Override
            public void onServerError(int statusCode, String url, String errorMessage) {
                notifyError(handler, url, errorMessage);
            }

            @Override
            public void onNetError(int statusCode, String url, String errorMessage) {
                notifyError(handler, url, errorMessage);
            }
        });
    }

    /**
     * Tries a finished local download before the network. The lookup key is courseId, then "#",
     * then the CCID; for an http URL, the URL's hashCode is used instead, so course c1 with CCID
     * abc gives c1#abc.
     */
    public static void convertCCID(Context context, boolean devMode, String ccid, Handler handler, int bitrate,
            String courseId, HttpHeader header) {
        LogUtil.nd("cd", "VideoUtils--convertCCID:" + ccid);
        TableDownloadBean bean = new TableDownloadBean();
        String unique_id = courseId + "#" + (PlayerUtils.isHttpUrl(ccid) ? ccid.hashCode() + "" : ccid);
        List<TableDownloadBean> beans = bean.query(null, "unique_id" + "=?", new String[] {unique_id }, null, null, null);
        // Only the first matching row is used.
        if (beans.size() > 0) {
            TableDownloadBean bean2 = beans.get(0);
            // A download in any other status falls through to the network path.
            if (bean2.getDownloadStatus().equals(DownloadStatus.COMPLETE)) {

                // The file exists, so LOCALVIDEOREADY carries its path and no network request is
                // made.
                if (SDUtils.checkFile(bean2.path)) {
                    String localVideoPath = bean2.path;
                    Message msg = handler.obtainMessage();
                    msg.what = LOCALVIDEOREADY;
                    msg.obj = localVideoPath;
                    handler.sendMessage(msg);
                    return;
                } else {
                    // The file is missing, so LOCALVIDEOBAD is sent in both modes. In devMode the
                    // method stops there; otherwise it continues to loadVideoUrl, and the handler
                    // later also gets VIDEOREADY or VIDEO_SOURCE_FAIL.
                    if (devMode) {
                        handler.sendEmptyMessage(LOCALVIDEOBAD);
                        return;
                    } else {
                        handler.sendEmptyMessage(LOCALVIDEOBAD);
                    }
                }
            }
        }
        loadVideoUrl(context, ccid, handler, bitrate, header);
    }

    /**
     * 下载云端的字幕到本地字幕目录，判断本地有就不下载
     * 
     * @param TrackPath
     *            云端的路径
     */
    public static void downloadTrace(final String TrackPath) {
        // Reports nothing to the caller: an existing file means no download, and a failed download
        // or rename leaves no trace apart from the base callback.
        LogUtil.nd("cd", "VideoUtils--downloadTrace:" + TrackPath);
        // 先判断本地有没有
        if (SDUtils.checkFile(getTracePath(TrackPath))) {
        } else {
            String url;
            // A relative path is appended to the base URL as is, so it needs its own leading
            // slash.
            if (PlayerUtils.isHttpUrl(TrackPath)) {
                url = TrackPath;
            } else {
                url = XUETANG_BASE_URL + TrackPath;
            }

            DownloadEngine download = new DownloadEngine();
            // The temp file and the final file share the path's hashCode, so the rename only swaps
            // .tmp for the track's extension.
            download.download(url, SDUtils.getSDFile(VideoUtils.TRACE_PATH, TrackPath.hashCode() + ".tmp").getAbsolutePath(), new FileDownloadCallback() {

                @Override
                public void onSuccess(Object result) {
                    saveFile((File) result);
                }

                @Override
                public void onFailure(Throwable error, int errorNo, String desc) {
                    super.onFailure(error, errorNo, desc);
                }

                public void saveFile(File file) {
                    if (SDUtils.renameFile(file.getAbsoluteFile(), getTracePath(TrackPath))) {
                    }
                }
            });
        }
    }

    /**
     * Same download as above, but each outcome sends the caller's Handler one message carrying
     * TrackPath: code when the file already exists or the rename succeeds, and CCDOWNLOADFAIL when
     * the download or the rename fails.
     */
    public static void downloadTrace(final String TrackPath, final Handler handler, final int code) {
        LogUtil.nd("cdTrace", "VideoUtils--downloadTrace:" + TrackPath);
        if (SDUtils.checkFile(getTracePath(TrackPath))) {
            Message msg = handler.obtainMessage();
            msg.what = code;
            msg.obj = TrackPath;
            handler.sendMessage(msg);
        } else {
            DownloadEngine download = new DownloadEngine();
            String url;
            if (PlayerUtils.isHttpUrl(TrackPath)) {
                url = TrackPath;
            } else {
                url = XUETANG_BASE_URL + TrackPath;
            }

            download.download(url, SDUtils.getSDFile(VideoUtils.TRACE_PATH, TrackPath.hashCode() + ".tmp").getAbsolutePath(), new FileDownloadCallback() {

                @Override
                public void onSuccess(Object result) {
                    // The download engine's result is cast to File, so a result of any other type
                    // would throw here.
                    saveFile((File) result);
                }

                public void saveFile(File file) {
                    if (SDUtils.renameFile(file.getAbsoluteFile(), getTracePath(TrackPath))) {
                        Message msg = handler.obtainMessage();
                        msg.what = code;
                        msg.obj = TrackPath;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = CCDOWNLOADFAIL;
                        msg.obj = TrackPath;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(Throwable error, int errorNo, String desc) {
                    Message msg = handler.obtainMessage();
                    msg.what = CCDOWNLOADFAIL;
                    msg.obj = TrackPath;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /** 字幕本地路径，位于字幕目录下，文件名为路径的 hashCode 加扩展名（默认 .srt） */
    private static String getTracePath(String track) {
        LogUtil.nd("cdTrace", "VideoUtils--getTracePath:" + track);
        // The extension is taken from the last dot in the final name part, so "/a/b.vtt" keeps ".vtt"
        // and a name with no dot gets ".srt".
        int index = track.lastIndexOf(".");
        String ext = ".srt";
        // Both lookups return -1 when the character is absent, so a name with no dot and no slash
        // also gets .srt. A dot that appears only in a directory part, as in /v1.2/sub, sits
        // before the last slash and is ignored.
        if (index > track.lastIndexOf("/")) {
            ext = track.substring(index, track.length());
        }
        // For example, /sub/a.vtt becomes its hashCode plus .vtt under TRACE_PATH;
        // getTraceFileName builds the same name.
        return SDUtils.getSDFile(VideoUtils.TRACE_PATH, track.hashCode() + ext).getAbsolutePath();
    }

    /**
     * The argument is only logged; every call returns TRACE_PATH.
     */
    public static String getTraceParentPath(String track) {
        LogUtil.nd("cd", "VideoUtils--getTraceParentPath:" + track);
        return VideoUtils.TRACE_PATH;
    }

    /**
     * Uses the same extension rule as getTracePath without the directory, so joining it with
     * getTraceParentPath names the same file.
     */
    public static String getTraceFileName(String track) {
        LogUtil.nd("cd", "VideoUtils--getTraceFileName:" + track);
        int index = track.lastIndexOf(".");
        String ext = ".srt";
        if (index > track.lastIndexOf("/")) {
            ext = track.substring(index, track.length());
        }
        return track.hashCode() + ext;
    }

    /** 检查所请求的视频判断其有效性，如果传入地址不为空，与当前的地址一致为有效，否则判断当前地址是否不为空 */
    public static boolean checkValid(String thePostPath, String theCurrentPath) {
        LogUtil.nd("cd", "VideoUtils--checkValid str1:" + thePostPath + " str2:" + theCurrentPath);
        // TextUtils.isEmpty treats null and "" alike. So ("a","a") is true, ("a","b") is false,
        // (null,"b") is true, and ("",null) is false.
        if (!TextUtils.isEmpty(thePostPath)) {
            return thePostPath.equals(theCurrentPath);
        } else {
            return !TextUtils.isEmpty(theCurrentPath);
        }
    }

    /**
     * The failing URL goes both into msg.obj and to the listener; the catch in requestVideoUrl
     * passes the exception message instead.
     */
    private static void notifyError(Handler handler, String url, String errorMessage) {
        Message msg = handler.obtainMessage();
        msg.what = VIDEO_SOURCE_FAIL;
        msg.obj = url;
        if (videoLogListener != null) {
            videoLogListener.onVideoLog(errorMessage, url);
        }
        handler.sendMessage(msg);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole number;
        // for example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int)(dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, unlike the density used for dp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(spValue * fontScale + 0.5f);
    }

    /**
     * 视频播放错误类型
     */
    public static String getPlayerErrorType(int what, int code) {
        // Only an extra code of -110 maps to timeout; what is ignored, and every other code gives
        // ERROR_FAILED.
        String errorType = ERROR_FAILED;
        if (code == -110) {
            errorType = "timeout";
        }
        return errorType;
    }

    /**
     * 获取播放器错误信息
     */

    public static String getPlayerErrorMessage(boolean isVitamio, int what, int code) {
        // Builds an optional "isVitamio;", then "what:", a known name with a colon, the number and
        // ";", then "extra:", a known name with no colon, the number and ";". For example,
        // MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO gives
        // what:MEDIA_ERROR_UNKNOWN:1;extra:MEDIA_ERROR_IO-1004;.
        StringBuilder errorBuilder = new StringBuilder();
        if (isVitamio) {
            errorBuilder.append("isVitamio;");
        }
        errorBuilder.append("what:");
        // The three what constants have distinct values, so at most one name is added; unknown
        // values appear only as the number.
        if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            errorBuilder.append("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:");
        }
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            errorBuilder.append("MEDIA_ERROR_UNKNOWN:");
        }
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorBuilder.append("MEDIA_ERROR_SERVER_DIED:");
        }
        errorBuilder.append(what + ";");
        errorBuilder.append("extra:");
        switch (code) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorBuilder.append("MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorBuilder.append("MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                errorBuilder.append("MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorBuilder.append("MEDIA_ERROR_TIMED_OUT");
                break;
        }
        errorBuilder.append(code + ";");

        return errorBuilder.toString();
    }

}
