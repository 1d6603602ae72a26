package log.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import config.bean.AppInitializer;
import config.bean.ConfigBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xtcore.utils.PreferenceUtils;

/**
 * The behaviour log: entries written to the log file, the full file moved to the cache directory
 * and that directory uploaded as a zip (with the device registered first) to a server on
 * 127.0.0.1 that the host.log setting points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogBeanTest {

    private HttpServer server;
    /**
     * The handler adds each handled path here, and tests poll it with timeouts to wait for
     * uploads.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    /**
     * This is a concurrent map because the server's threads write it while the test thread reads
     * it.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();

    @Before
    public void setUp() throws IOException {
        AppInitializer.init(RuntimeEnvironment.getApplication(), "test");
        // Port 0 lets the system choose a free port, which is read back below for host.log.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /api/v2/ are handled, and the test reads the /api/v2/device and
        // /api/v2/logs bodies.
        server.createContext("/api/v2/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                bodies.put(path, read(exchange.getRequestBody()));
                // A length of -1 makes the 201 reply carry no body.
                exchange.sendResponseHeaders(201, -1);
                exchange.close();
                // The path is queued only after its body is stored, so once poll returns a path,
                // its body is already in the map.
                requests.add(path);
            }
        });
        server.start();
        System.setProperty("host.log", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("host.log");
        // The singleton strategy is reset to a size of 0 and null settings, so one test's limits
        // do not reach the next.
        UploadLogStrategyBean.getInstance().setUploadLogStrategyBean(false, false, 0, null, null);
    }

    @Test
    public void aFullLogFileIsMovedToTheCacheAndUploadedAsAZip() throws Exception {
        // 1 thousand bytes per file, upload at most every 180 s (never uploaded before)
        UploadLogStrategyBean.getInstance().setUploadLogStrategyBean(false, false, 1, "180", null);
        // The 1200 characters pass the 1000-byte file limit set above.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 1200; i++) {
            longText.append('x');
        }
        LogBean first = new LogBean();
        first.setStrEventType("click");
        first.setStrErrMsg(longText.toString());
        first.save(first);
        // After 300 ms the first save alone has started no request, and the second save below is
        // what sets off the move and upload.
        assertEquals(null, requests.poll(300, TimeUnit.MILLISECONDS));

        LogBean second = new LogBean();
        second.setStrEventType("second");
        second.save(second);

        // Two requests are expected, the device registration and the zip, and their bodies are
        // then looked up by path rather than by order.
        assertNotNull(requests.poll(10, TimeUnit.SECONDS));
        assertNotNull(requests.poll(10, TimeUnit.SECONDS));
        // The device body must carry the app's UUID as a uuid= field.
        assertTrue(new String(bodies.get("/api/v2/device"), "UTF-8")
                .contains("uuid=" + ConfigBean.getInstance().getStrUUID()));
        // The text of all entries is concatenated, so the checks hold whichever entry holds the
        // click event.
        String uploaded = unzip(bodies.get("/api/v2/logs"));
        assertTrue(uploaded.contains("\"strEventType\":\"click\""));
        assertTrue(uploaded.contains(longText));

        // the uploaded files are gone and the upload time is kept; the second entry stays in the
        // live file for the next upload
        String cacheDir = PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "logDirPath", "");
        // A single 10-second deadline covers both waits below, since cleanup and the saved upload
        // time can land after the requests are seen.
        long deadline = System.currentTimeMillis() + 10000;
        while (new File(cacheDir).list().length > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(0, new File(cacheDir).list().length);
        while (lastUpload() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(lastUpload() > 0);
        // The live file sits under the files directory, apart from the cache directory that was
        // just emptied.
        File live = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                Log2File.DIR_LOG_PATH + "/" + Log2File.FILE_NAME_LOG_DATA);
        assertTrue(new String(read(new java.io.FileInputStream(live)), "UTF-8").contains("\"strEventType\":\"second\""));
    }

    @Test
    public void withNoSizeSetAnEventBeforeTheIntervalIsUpStartsNoUpload() throws Exception {
        // The cache directory and a last upload time of now are set up ahead, so no full interval
        // has passed when the event is saved.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs-uploaded");
        assertTrue(cache.mkdirs());
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "logDirPath", cache.getAbsolutePath());
        PreferenceUtils.setPrefLong(RuntimeEnvironment.getApplication(), "sp_last_upload_log_time",
                System.currentTimeMillis());
        LogBean event = new LogBean();
        event.setStrEventType("click");
        event.save(event);
        // A full second with no request shows that the event alone started no upload.
        assertEquals(null, requests.poll(1, TimeUnit.SECONDS));
    }

    /**
     * This returns 0 until an upload time has been saved.
     */
    private static long lastUpload() {
        return PreferenceUtils.getPrefLong(RuntimeEnvironment.getApplication(), "sp_last_upload_log_time", 0);
    }

    private static String unzip(byte[] zip) throws IOException {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        StringBuilder text = new StringBuilder();
        // ZipInputStream reads only up to the end of the current entry, so each pass of read(in)
        // takes one entry's bytes.
        while (in.getNextEntry() != null) {
            text.append(new String(read(in), "UTF-8"));
        }
        return text.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The loop stops at end of stream, and each pass copies only the n bytes actually read.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
