/*
 * Groups the download rows (TableDownloadBean) behind one list entry, which is either a chapter
 * header that carries its own ids and title or an item whose ids and titles come from its first
 * row. convertData builds the rows from vertical children. addDownload marks each row queued,
 * saves it, and registers a VideoDownloadManager handler. That handler's callback writes status,
 * size and percent back through insert keyed on unique_id. getDownloadStatus and
 * getDownloadPercent combine those saved fields with whether the manager still holds a live task
 * for each ccId. pauseDownload and deleteDownload act on the same rows.
 */
package com.peldavan.mobile.bean;

import android.database.SQLException;
import android.text.TextUtils;

import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.bean.newtable.TableChapter;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.download.VideoDownloadManager;
import com.peldavan.mobile.download.VideoDownloadUtils;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.SDUtils;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netutils.http.FileDownloadCallback;

public class DownloadBean{

    /**
     * Rows behind this entry. Only the no-argument constructor creates this list; the header
     * constructors leave it null, and isSelect checks for that case.
     */
    private List<TableDownloadBean> listBean;

    private boolean isChapterTitle = false;
    private int chapterNum = 0;
    private String strCourseId;
    private String strChapterId;
    private String title;
    private DownloadStatus downloadStatus;
    private boolean isLoading = false;
    private boolean selectStatus = false;

    /**
     * Starts as a non-header item with an empty row list and UNSTART status.
     */
    public DownloadBean() {
        listBean = new ArrayList<>();
        downloadStatus = DownloadStatus.UNSTART;
    }

    @Deprecated
    public DownloadBean(boolean isChapterTitle,int chapterNum) {
        this.isChapterTitle = isChapterTitle;
        this.chapterNum = chapterNum;
    }

    /**
     * Header entry: the id getters and getChapterNum return these fields directly because
     * isChapterTitle is true.
     */
    public DownloadBean(boolean isChapterTitle, int chapterNum,String strCourseId,String strChapterId) {
        this.isChapterTitle = isChapterTitle;
        this.chapterNum = chapterNum;
        this.strChapterId = strChapterId;
        this.strCourseId = strCourseId;
    }


    public boolean isChapterTitle() {
        return isChapterTitle;
    }

    public int getChapterNum() {
        // Item entries read the value from the first row, so at least one row must have been added
        // before these getters are called.
        return isChapterTitle ? chapterNum : getItem().chapterNum;
    }

    public String getStrCourseId() {
        return isChapterTitle ? strCourseId : getItem().courseId;
    }

    public String getStrChapterId() {
        return isChapterTitle ? strChapterId : getItem().chapterId;
    }

    public List<TableDownloadBean> getTableDownloadList() {
        return listBean;
    }

    @Deprecated
    public TableDownloadBean getItem() {
        // Returns null for an empty list; otherwise the first row, which every item-side getter
        // treats as representative of the whole entry.
        return listBean.size() == 0 ? null : listBean.get(0);
    }

    public String getTitle() {
        // For items, getTitle gives the row's sequenceName while getChapterTitle gives its
        // chapterName; for headers both return the title set through setTitle.
        return isChapterTitle ? title : getItem().sequenceName;
    }

    public String getChapterTitle() {
        return isChapterTitle ? title : getItem().chapterName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Headers ignore selection. Items push the flag down to every row, which is what isSelect
     * later reads.
     */
    public void setSelectStatus(boolean status) {
        if (isChapterTitle) {
            return;
        }
        selectStatus = status;
        for (TableDownloadBean bean : listBean) {
            bean.setSelectStatus(status);
        }
    }


    public void addItem(TableDownloadBean item) {
        listBean.add(item);
    }

    /**
     * True only when there is at least one row and every row is selected; for example, three rows
     * with one unselected give false.
     */
    public boolean isSelect() {
        if (listBean == null || listBean.size() == 0) return false;
        for (TableDownloadBean bean : listBean) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    @Deprecated
    public void convertData(List<VerticalsBean> mVerticalsList, ChapterBean chapterBean, SubChapterBean subChapterBean, int chapterNum, int sequenceNum,String imgUrl) {
        TableDownloadBean newBean;
        for (VerticalsBean verticalsBean : mVerticalsList) {
            for (VerticalsChildrenBean childrenBean : verticalsBean.getVerticalsChildrenBeanList()) {
                boolean isExit = false;
                for (TableDownloadBean bean : listBean) {
                    if (bean.ccId.equals(childrenBean.getStrSource())) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    newBean = new TableDownloadBean();
                    newBean.convertData(childrenBean,chapterBean,subChapterBean,imgUrl);
                    newBean.chapterNum = chapterNum;
                    newBean.sequenceNum = sequenceNum;
                    listBean.add(newBean);
                }
            }
        }
    }

    /**
     * For each child of each vertical, scans the existing rows for a ccId equal to the child's
     * source and adds a row only when none matches. Rows added earlier in the same call are
     * scanned too, so repeated sources in the input also produce one row. New rows get the given
     * chapter and sequence numbers.
     */
    public void convertData(List<VerticalsBean> mVerticalsList, TableChapter tableChapter, SubChapterBean subChapterBean, int chapterNum, int sequenceNum, String imgUrl) {
        TableDownloadBean newBean;
        for (VerticalsBean verticalsBean : mVerticalsList) {
            for (VerticalsChildrenBean childrenBean : verticalsBean.getVerticalsChildrenBeanList()) {
                boolean isExit = false;
                for (TableDownloadBean bean : listBean) {
                    if (bean.ccId.equals(childrenBean.getStrSource())) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    newBean = new TableDownloadBean();
                    newBean.convertData(childrenBean,tableChapter,subChapterBean,imgUrl);
                    newBean.chapterNum = chapterNum;
                    newBean.sequenceNum = sequenceNum;
                    listBean.add(newBean);
                }
            }
        }
    }


    /**
     * 获取下载百分比，取各条目由下载回调写入数据库的percent的平均值
     *
     * @return
     */
    public int getDownloadPercent() {
        int intTotal = 0;
        for (TableDownloadBean bean : listBean) {
            intTotal += bean.percent;
        }
        // Integer average that truncates: percents 100 and 33 give 133 / 2 = 66. An empty list
        // returns 0 rather than dividing by zero.
        return listBean.size() == 0 ? 0 : intTotal / listBean.size();
    }

    /**
     * Priority runs from a downloading row with a live task, to a queued row with a live task, to
     * any paused row (including downloading or queued rows whose task is gone), to any unstarted
     * row, and finally COMPLETE. For example, rows COMPLETE, UNSTART and PAUSE give PAUSE.
     */
    public DownloadStatus getDownloadStatus() {
        downloadStatus = DownloadStatus.UNSTART;
        boolean isNoDownload = false;
        boolean isPause = false;
        boolean isInQueue = false;
        boolean isDownloading = false;



        for (TableDownloadBean bean : listBean) {
            // A saved DOWNLAODING or INQUEUQ status with no live handler means the task no longer
            // exists, so such rows count as paused below.
            boolean isInHandler = VideoDownloadManager.getInstance().isInTask(bean.ccId);
            switch (bean.getDownloadStatus()) {
                case UNSTART:
                    isNoDownload = true;
                    break;
                case COMPLETE:
                    break;
                case DOWNLAODING:
                    if (!isInHandler) {
                        isPause = true;
                    }
                    // any downloading item with a live task decides
                    isDownloading = isDownloading || isInHandler;
                    break;
                case PAUSE:
                    isPause = true;
                    break;
                case INQUEUQ:
                    if (!isInHandler) {
                        isPause = true;
                    }
                    // any queued item with a live task decides
                    isInQueue = isInQueue || isInHandler;
                    break;
                default:
                    break;
            }
        }

        if (isDownloading) {
            downloadStatus = DownloadStatus.DOWNLAODING;
        } else if (isInQueue) {
            downloadStatus = DownloadStatus.INQUEUQ;
        } else if (isPause) {
            downloadStatus = DownloadStatus.PAUSE;
        } else if (isNoDownload) {
            downloadStatus = DownloadStatus.UNSTART;
        } else {
            downloadStatus = DownloadStatus.COMPLETE;
        }
        // With no rows none of the flags is set and the chain above reaches COMPLETE, so this
        // resets an empty entry to UNSTART.
        if (listBean.size() == 0) {
            downloadStatus = DownloadStatus.UNSTART;
        }
        // LOADING is only reported over PAUSE or UNSTART, and it is returned without being stored
        // in the downloadStatus field.
        if (isLoading && (downloadStatus == DownloadStatus.PAUSE || downloadStatus == DownloadStatus.UNSTART)) {
            return DownloadStatus.LOADING;
        }
        return downloadStatus;
    }


    public void setOnLoading(boolean onLoading) {
        isLoading = onLoading;
    }


    /**
     * Rows that already have a live task are skipped, so calling this again does not register a
     * second handler for the same ccId.
     */
    public void addDownload() {
        for (final TableDownloadBean bean : listBean) {
            if (VideoDownloadManager.getInstance().isInTask(bean.ccId)) {
                continue;
            }
            bean.downloadStatus = DownloadStatus.INQUEUQ.getValue();
            //路径为空时需要主动生成一个download路径
            if (TextUtils.isEmpty(bean.path) || "xtAndroidDB".equals(bean.path)) {
                bean.path = VideoDownloadUtils.getTargetPath(bean.ccId,bean.path);
            }
            // The row is saved as queued, with a fresh insert time, before its handler is
            // registered.
            bean.insertTime = System.currentTimeMillis();
            bean.insert(true,"unique_id",bean.uniqueId);

            String courseId = bean.courseId;
            if (!Utils.isNullString(courseId)){
                try {
                    // Stamps every T_DOWNLOAD row of the same course with this insert time; single
                    // quotes in the id are doubled to keep the SQL literal intact. A SQLException
                    // is only logged, so the loop goes on to the remaining rows.
                    bean.execSql(String.format("UPDATE T_DOWNLOAD SET insert_time = %s WHERE course_id = '%s'",bean.insertTime,courseId.replace("'", "''")));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // One callback per row. Its retry counter lives on this instance, and the same
            // instance is re-added on retry, so the count carries across attempts.
            VideoDownloadManager.getInstance().addHandler(bean.ccId, bean.path, VideoDownloadUtils.getDownloadQuality(bean.quality), new FileDownloadCallback<File>() {
                private int retry = 0;

                @Override
                public void onSuccess(File file) {
                    // On success, records the file's length, saves the row as COMPLETE and then
                    // removes the handler.
                    bean.videoFileSize = file.length();
                    bean.downloadStatus = DownloadStatus.COMPLETE.getValue();
                    bean.insert(true,"unique_id",bean.uniqueId);
                    VideoDownloadManager.getInstance().deleteHandler(bean.ccId, false, true);
                }

                @Override
                public void onFailure(Throwable throwable, int i, String msg) {
                    if (i == 416) {//已下载
                        try {
                            if (TextUtils.isEmpty(bean.path) || "xtAndroidDB".equals(bean.path)) {
                                bean.path = VideoDownloadUtils.getTargetPath(bean.ccId,bean.path);
                            }
                            // The size is read from the file on disk; any exception is only
                            // logged, so the row is still marked COMPLETE.
                            bean.videoFileSize = SDUtils.getFileSize(new File(bean.path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bean.downloadStatus = DownloadStatus.COMPLETE.getValue();
                    } else if (i == VideoDownloadUtils.DELETE_STOP) {
                        // A delete stop removes the row and returns early, so it is neither
                        // re-saved nor retried below.
                        if (bean != null) bean.delete();
                        return;
                    } else if (i == VideoDownloadUtils.USER_STOP) {
                        bean.downloadStatus = DownloadStatus.PAUSE.getValue();
                    }
                    // The finished handler is removed before any retry re-adds one for the same
                    // ccId.
                    VideoDownloadManager.getInstance().deleteHandler(bean.ccId, false, true);
                    if (i != 416 && i != VideoDownloadUtils.DELETE_STOP && !isDelete() && i != VideoDownloadUtils.USER_STOP) {
                        // Re-adds this same callback to retry. Every error consumes the 10-try
                        // budget. A no-space error pauses the item at once.
                        if (retry < 10 && i != VideoDownloadUtils.NOSPACE_ERROR) {
                            retry++;
                            VideoDownloadManager.getInstance().addHandler(bean.ccId, bean.path, VideoDownloadUtils.getDownloadQuality(bean.quality), this);
                        } else {
                            bean.downloadStatus = DownloadStatus.PAUSE.getValue();
                        }
                    }
                    // The row is only saved when isDelete() is false.
                    if (!isDelete()) {
                        bean.insert(true,"unique_id",bean.uniqueId);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    bean.downloadStatus = DownloadStatus.DOWNLAODING.getValue();
                    if (!isDelete()) {
                        bean.insert(true,"unique_id",bean.uniqueId);
                    }
                }

                @Override
                public void onLoading(long total, long current) {
                    super.onLoading(total, current);
                    // For example, 250 of 1000 bytes gives 25. The row is saved only when the
                    // whole-number percent changes, which limits database writes to about one per
                    // percent.
                    int percent = (int) (current * 100 / total);
                    if (!isDelete() && bean.percent != percent) {
                        bean.percent = percent;
                        bean.insert(true,"unique_id",bean.uniqueId);
                    }
                }
            });
        }
    }

    /**
     * Only rows with a live task change: each is saved as PAUSE before its handler is paused. Rows
     * without a task keep their saved status.
     */
    public void pauseDownload() {
        for (TableDownloadBean bean : listBean) {
            if (VideoDownloadManager.getInstance().isInTask(bean.ccId)) {
                bean.downloadStatus = DownloadStatus.PAUSE.getValue();
                bean.insert(true,"unique_id",bean.uniqueId);
                VideoDownloadManager.getInstance().pauseHandler(bean.ccId);
            }
        }
    }

    /**
     * For each row, stops any live task, deletes the row, then queries for other rows with the
     * same ccId. The file at the row's path is deleted only when no other row still refers to that
     * ccId.
     */
    public void deleteDownload() {
        for (TableDownloadBean bean : listBean) {
            if (VideoDownloadManager.getInstance().isInTask(bean.ccId)) {
                VideoDownloadManager.getInstance().deleteHandler(bean.ccId, true, false);
            }
            bean.delete();
            List<TableDownloadBean> list = bean.query(null, "cc_id" + "= ?", new String[]{bean.ccId}, null, null, null);
            if (list.size() == 0) {
                SDUtils.deleteFile(bean.path);
            }
        }
    }


    /**
     * True as soon as any row has isWatch set; false for an empty list.
     */
    public boolean isWatch() {
        for (TableDownloadBean bean : listBean) {
            if (bean.isWatch) {
                return true;
            }
        }
        return false;
    }
}
