/*
 * Runs the app's video download path end to end under Robolectric. A DownloadBean built from
 * download-table rows is started, and the test polls the table and VideoDownloadManager until the
 * work ends. It then checks the files on disk, the row fields and the table-change notices, and
 * deletes everything. Before each test, setUp fixes the storage root to the app's files folder and
 * registers free space there. runUntil is the shared wait: it sleeps real time for background work
 * and drains the main looper, where listeners and status updates run.
 */
package com.peldavan.mobile.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.MyStorageManager;
import com.peldavan.mobile.util.Utils;

import courseserver.CourseServer;

import db.utils.TableDataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A sequence's videos downloaded as the download screens start them (DownloadBean.addDownload):
 * each video's URL comes from the course server's stand-in and its file lands in the storage
 * folder, the rows say complete; deleting takes rows and files away.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        // This second start is the server every test in the class talks to; nothing in the class
        // stops it.
        CourseServer.startForApp();
    }

    @Before
    public void setUp() {
        MyStorageManager.currentPath = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        // blocks is Utils.MIN_AVAILABLE_SIZE divided by the shadow block size, truncated to int.
        // Registering 10×blocks in total and 5×blocks free and available reports about five times
        // that minimum as free space.
        int blocks = (int) (Utils.MIN_AVAILABLE_SIZE / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(MyStorageManager.currentPath, blocks * 10, blocks * 5, blocks * 5);
    }

    /**
     * Puts one TableDownloadBean per id into one DownloadBean, all in the same course and
     * sequence. uniqueId is the course id, '#', then the cc id, so two different ids give two
     * distinct rows.
     */
    private static DownloadBean sequence(String... ccIds) {
        DownloadBean bean = new DownloadBean();
        for (String ccId : ccIds) {
            TableDownloadBean item = new TableDownloadBean();
            item.ccId = ccId;
            item.courseId = "course-v1:Northbridge+CS101+2024";
            item.sequenceId = "cs101-seq1";
            item.uniqueId = item.courseId + "#" + ccId;
            bean.addItem(item);
        }
        return bean;
    }

    /**
     * Queries the table afresh on each call, filtered only by course id, so it returns every row
     * the tests wrote for that course, whatever its status.
     */
    private static List<TableDownloadBean> rows() {
        return new TableDownloadBean().query(null, "course_id=?", new String[]{"course-v1:Northbridge+CS101+2024"}, null, null, null);
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about five seconds, idling the main looper after
     * each sleep so posted callbacks run. A condition already true returns at once; one still
     * false at the end fails the test.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theVideosArriveInTheStorageFolder_andDeletingTakesThemAway() throws Exception {
        final List<String> notices = new ArrayList<String>();
        // Registered before addDownload so the insert notices for both rows are caught. The
        // listener posts on the main looper's Handler, so notices only arrive when that looper is
        // idled.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD", new TableDataListener<TableDownloadBean>(new Handler(Looper.getMainLooper())) {
            @Override
            public void onDataChanged(int type, TableDownloadBean row) {
                notices.add(type + " " + row.ccId);
            }
        });
        final DownloadBean bean = sequence("CC0000000001", "CC0000000002");
        bean.addDownload();
        // Waits for both rows to be COMPLETE and for the second id to leave the manager's tasks,
        // so no background work is still writing when the checks run.
        runUntil(() -> rows().stream().filter(r -> r.getDownloadStatus() == DownloadStatus.COMPLETE).count() == 2
                && !VideoDownloadManager.getInstance().isInTask("CC0000000002"));
        assertEquals(DownloadStatus.COMPLETE, bean.getDownloadStatus());
        // Drains callbacks posted after the last poll, so notices holds every change the table
        // reported.
        shadowOf(Looper.getMainLooper()).idle();
        // the screens hear each new row (1) and each row that changed (3)
        assertTrue(notices.contains("1 CC0000000001"));
        assertTrue(notices.contains("1 CC0000000002"));
        assertTrue(notices.contains("3 CC0000000002"));

        List<TableDownloadBean> rows = rows();
        assertEquals(2, rows.size());
        for (TableDownloadBean row : rows) {
            assertEquals(DownloadStatus.COMPLETE, row.getDownloadStatus());
            assertEquals(100, row.percent);
            File file = new File(row.path);
            // A finished video's path is the storage root plus peldavan/video/<ccId>.mp4.
            assertEquals(new File(MyStorageManager.currentPath, "peldavan/video/" + row.ccId + ".mp4"), file);
            assertTrue(file.length() > 0);
            // The stored size must equal the bytes actually on disk.
            assertEquals(file.length(), row.videoFileSize);
        }
        assertFalse(VideoDownloadManager.getInstance().isInTask("CC0000000001"));

        // Deletion goes through a new bean built from the rows read back from the table, not
        // through the bean that started the downloads.
        DownloadBean stored = new DownloadBean();
        for (TableDownloadBean row : rows) {
            stored.addItem(row);
        }
        stored.deleteDownload();
        assertEquals(0, rows().size());
        // rows was read before the delete, so its paths still name the files that must now be
        // gone.
        assertFalse(new File(rows.get(0).path).exists());
        assertFalse(new File(rows.get(1).path).exists());
    }

    @Test
    public void aPausedDownloadStopsAndAVideoTheServerLacksEndsPaused() throws Exception {
        final DownloadBean bean = sequence("CC0000000003", "CC9999999999");
        bean.addDownload();
        // Pausing right after starting: once CC0000000003 leaves the manager's tasks, the bean as
        // a whole reports PAUSE.
        bean.pauseDownload();
        runUntil(() -> !VideoDownloadManager.getInstance().isInTask("CC0000000003"));
        assertEquals(DownloadStatus.PAUSE, bean.getDownloadStatus());

        // An id the server has no video for; after its task ends, its row is left in PAUSE rather
        // than COMPLETE.
        final DownloadBean missing = sequence("CC9999999999");
        missing.addDownload();
        runUntil(() -> !VideoDownloadManager.getInstance().isInTask("CC9999999999"));
        assertEquals(DownloadStatus.PAUSE, missing.getTableDownloadList().get(0).getDownloadStatus());
    }
}
