package com.peldavan.mobile.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.peldavan.mobile.bean.newtable.TableBound3Oauth;
import com.peldavan.mobile.bean.newtable.TableDownLoadOld;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.GetUpgradeDataBean;
import com.peldavan.net.callback.UpgradeCallback;

import java.util.List;

import xtcore.utils.PreferenceUtils;

/**
 * The launch steps of a new version: moving the data an older version left behind into the
 * current tables, and asking the server whether a newer app is out. Each launch step ends by
 * sending the message it was given to the splash screen's handler, so the launch goes on
 * whatever the step found.
 */
public class UpgradeManager {

    private static final String APK_UPDATE_ACTIVITY = "com.peldavan.mobile.gui.ApkUpdateActivity";

    private final Context context;

    public UpgradeManager(Context context) {
        this.context = context;
    }

    /**
     * Asks the upgrade endpoint for the newest app. When it is newer than this one, for this
     * channel, and the user has not chosen to skip it ("apk_update_checkbox_state") nor is
     * already downloading it, the upgrade screen opens. Then, answer or not, what is sent to the
     * handler.
     */
    public void checkUpgrade(final Handler handler, final int what) {
        Utils.checkApkUpdate(context, new UpgradeCallback() {
            @Override
            public void onSuccess(final GetUpgradeDataBean bean, String tag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isNewer(bean)
                                && !PreferenceUtils.getPrefBoolean(context, "apk_update_checkbox_state", false)
                                && !PreferenceUtils.getPrefBoolean(context, "apk_update_downloading", false)) {
                            openUpgradeScreen(bean);
                        }
                        handler.sendEmptyMessage(what);
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String tag) {
                super.onError(code, msg, tag);
                handler.sendEmptyMessage(what);
            }
        });
    }

    /**
     * A newer version code, for this app's channel, with a file to download.
     */
    boolean isNewer(GetUpgradeDataBean bean) {
        return bean != null && bean.getIntVersionCode() > Utils.getAppVersionCode(context)
                && Utils.getChannel(context).equals(bean.getStrChannel())
                && !TextUtils.isEmpty(bean.getStrUrl());
    }

    private void openUpgradeScreen(GetUpgradeDataBean bean) {
        Intent intent = new Intent().setClassName(context, APK_UPDATE_ACTIVITY);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        intent.putExtra("apk_update", bean);
        intent.putExtra("is_gone_update_checkbox", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Moves the user's downloads recorded by the old version (xt_download_old) into the download
     * table, then empties the old table. A video already in the download table keeps its row.
     */
    public void migrateUserData() {
        List<TableDownLoadOld> oldRows = new TableDownLoadOld().query(null, null, null, null, null, null);
        if (oldRows == null || oldRows.isEmpty()) {
            return;
        }
        for (TableDownLoadOld old : oldRows) {
            String uniqueId = old.getCourseID() + "#" + old.getCc_id();
            if (new TableDownloadBean().querySingle(null, "unique_id = ?", new String[]{uniqueId}, null, null, null) != null) {
                continue;
            }
            TableDownloadBean bean = new TableDownloadBean();
            bean.ccId = old.getCc_id();
            bean.courseId = old.getCourseID();
            bean.courseName = old.getName();
            bean.sequenceId = old.getSequenceID();
            bean.sequenceName = old.getSequenceName();
            bean.sequenceNum = old.getSequenceNum();
            bean.chapterId = old.getChapterID();
            bean.chapterName = old.getChapterName();
            bean.chapterNum = old.getChapterNum();
            bean.videoId = old.getVideoID();
            bean.videoNum = old.getVideoNum();
            bean.isWatch = old.getIsWatch();
            bean.downloadStatus = old.getDownloadStatus();
            bean.path = old.getPath();
            bean.percent = old.getPercent();
            bean.quality = old.getQuality();
            bean.uniqueId = uniqueId;
            bean.insertTime = System.currentTimeMillis();
            bean.insert(true, "unique_id", uniqueId);
        }
        new TableDownLoadOld().rawDelete(null, null);
    }

    /**
     * Data of a version before 2.0: the downloads, the user and the user's bound accounts move
     * to the current tables.
     */
    public void migrateOldData() {
        migrateUserData();
        new TableUser().copyFromOld();
        new TableBound3Oauth().copyFromOld();
    }

    /**
     * What the previous version left: downloads still in its old table move to the current one.
     */
    public void cleanupOldVersion() {
        migrateUserData();
    }
}
