package netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import config.bean.ConfigBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import netutils.engine.DownloadEngine;
import netutils.engine.ResponseCallback;
import netutils.http.FileDownloadCallback;
import netutils.http.HttpHeader;
import netutils.http.HttpManager;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;
import netutils.httpclient.core.HttpResponse;
import netutils.httpclient.core.ParameterList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HTTP client, the heartbeat manager and the download engine against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * This holds the scheme, host and port of the running server, with no trailing slash.
     */
    private String base;
    /** What the server saw of the last request: "METHOD query|sid|Content-Type|body". */
    private volatile String seen;
    /**
     * This holds the Authorization header of the last request, or null when it is absent, and is
     * volatile because the server thread writes it.
     */
    private volatile String authorization;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context covers every path, and handle chooses the reply.
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // The body is read in full before replying, and its bytes go into seen as UTF-8 text.
        byte[] in = readAll(ex);
        authorization = ex.getRequestHeaders().getFirst("Authorization");
        // For example, a GET to /gzip?m=1 with sid s-1 and no body gives "GET
        // m=1&key=a+b%26c|s-1|null|".
        seen = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "|"
                + ex.getRequestHeaders().getFirst("sid") + "|"
                + ex.getRequestHeaders().getFirst("Content-Type") + "|" + new String(in, "UTF-8");
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        // The compressed bytes are sent without a Content-Encoding header, and the GET test
        // expects the client to pass back the plain {"ok":1}.
        if (path.equals("/gzip")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write("{\"ok\":1}".getBytes("UTF-8"));
            gz.close();
            out = bos.toByteArray();
        } else if (path.equals("/missing")) {
            status = 404;
            out = "{\"error_code\":40401,\"error\":\"no such course\"}".getBytes("UTF-8");
        } else if (path.equals("/file.srt")) {
            // Byte i holds i cast to byte, wrapping every 256, so (byte) 19999 is 31.
            out = new byte[20000];
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) i;
            }
        } else {
            out = "{\"data\":{\"bean_num\":\"2\"}}".getBytes("UTF-8");
        }
        // The exact length is declared, so the reply carries a Content-length header, which the
        // heartbeat test looks for.
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int len;
        // The loop stops on a read that returns 0 or -1.
        while ((len = ex.getRequestBody().read(buff)) > 0) {
            bos.write(buff, 0, len);
        }
        return bos.toByteArray();
    }

    /** Records which callback fired and with what. */
    private static class Recorder extends ResponseCallback {
        /**
         * This holds only the latest outcome, because each callback overwrites it.
         */
        String outcome;

        @Override
        public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
            outcome = "success " + statusCode + " " + body;
        }

        @Override
        public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
            outcome = "failure " + statusCode + " " + body;
        }

        @Override
        public void onError(int exceptionCode, String message, String url) {
            // Only the exception code is kept, and the message and url are dropped.
            outcome = "error " + exceptionCode;
        }
    }

    private static HttpHeader header() {
        HttpHeader header = new HttpHeader();
        header.addHeader("sid", "s-1");
        // A header with a null value is added, and the GET and POST tests still expect sid to
        // arrive beside it.
        header.addHeader("spam", null);
        return header;
    }

    private static ParameterList params(BasicHttpClient client) {
        ParameterList params = client.newParams();
        // The space and ampersand must arrive encoded as a+b%26c, both in a query and in a form
        // body.
        params.add(new ParameterList.StringParameter("key", "a b&c"));
        return params;
    }

    @After
    public void clearToken() {
        // The ConfigBean token is process-wide, so it is cleared to keep "Bearer current" out of
        // later tests.
        ConfigBean.getInstance().setAccessToken(null);
    }

    @Test
    public void getSendsHeadersAndQueryAndGunzipsTheBody() throws HttpRequestException {
        HttpHeader header = header();
        header.addHeader("Authorization", "Bearer stale");
        ConfigBean.getInstance().setAccessToken("Bearer current");
        BasicHttpClient client = new BasicHttpClient(header);
        Recorder recorder = new Recorder();
        // The parameters follow the URL's own m=1, and a GET carries no Content-Type.
        HttpResponse response = client.get(base + "/gzip?m=1", params(client), recorder);

        // The token ConfigBean holds wins over the header's own Authorization.
        assertEquals("GET m=1&key=a+b%26c|s-1|null|", seen);
        assertEquals("Bearer current", authorization);
        assertEquals(200, response.getStatusCode());
        // The recorder receives the decompressed text with status 200.
        assertEquals("success 200 {\"ok\":1}", recorder.outcome);
    }

    @Test
    public void postSendsTheParametersAsAForm() throws HttpRequestException {
        BasicHttpClient client = new BasicHttpClient(header());
        Recorder recorder = new Recorder();
        client.post(base + "/setting", params(client), recorder);

        // A POST sends no query, and the parameters travel in the body as a URL-encoded form.
        assertEquals("POST null|s-1|" + BasicHttpClient.CONTENT_TYPE_URLENCODED + "|key=a+b%26c", seen);
        assertEquals("success 200 {\"data\":{\"bean_num\":\"2\"}}", recorder.outcome);
    }

    @Test
    public void aClientErrorReachesOnFailureWithItsBodyAndNoServerReachesOnError() throws Exception {
        Recorder recorder = new Recorder();
        // A 404 goes to onFailure with its status and body intact, not to onError.
        new BasicHttpClient().delete(base + "/missing", null, recorder);
        assertEquals("failure 404 {\"error_code\":40401,\"error\":\"no such course\"}", recorder.outcome);

        String url = base + "/x";
        // Once the server is stopped the connection fails, so put returns null and onError
        // receives OTHER_EXCEPTION.
        server.stop(0);
        Recorder refused = new Recorder();
        assertNull(new BasicHttpClient().put(url, "text/plain", new byte[]{1}, refused));
        assertEquals("error " + HttpRequestException.OTHER_EXCEPTION, refused.outcome);
    }

    @Test
    public void heartbeatRequestHandsEveryResponseToOnResponse() throws InterruptedException {
        // The test waits on this latch without idling the looper, so onResponse has to run off the
        // main looper's queue.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] got = new String[1];
        ParameterList params = HttpManager.getInstance().newParams();
        params.add(new ParameterList.StringParameter("sq", "3"));
        HttpManager.getInstance().request(base + "/heartbeat?m=1", params, new ResponseCallback() {
            @Override
            public void onResponse(int status, String data, String headers) {
                // The headers arrive as a single String, and only the presence of
                // "Content-length:" in it is recorded.
                got[0] = status + " " + data + " " + headers.contains("Content-length:");
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The heartbeat is a GET whose query carries sq, with no sid and no Content-Type sent.
        assertEquals("GET m=1&sq=3|null|null|", seen);
        assertEquals("200 {\"data\":{\"bean_num\":\"2\"}} true", got[0]);
    }

    /** Downloads url to target and returns what the callback heard. */
    private String download(String url, File target) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final StringBuilder heard = new StringBuilder();
        new DownloadEngine().download(url, target.getAbsolutePath(), new FileDownloadCallback<File>() {
            // This holds the last progress value, which at success should equal the full 20000
            // bytes.
            long loaded;

            @Override
            public void onLoading(long total, long current) {
                loaded = current;
            }

            @Override
            public void onSuccess(File result) {
                heard.append("success ").append(result.getName()).append(" ").append(loaded);
                done.countDown();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String desc) {
                super.onFailure(error, errorNo, desc);
                heard.append("failure ").append(errorNo);
                done.countDown();
            }
        });
        // Each round sleeps 20 ms of real time for the download thread and then runs the queued
        // callbacks, giving up after 500 rounds, about 10 seconds.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) { // the callbacks come on the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        return heard.toString();
    }

    @Test
    public void downloadWritesTheFileToDisk() throws Exception {
        // The trace directory is not made beforehand, and success shows that the download writes
        // the file there anyway.
        File target = new File(tmp.getRoot(), "trace/123.tmp");
        assertEquals("success 123.tmp 20000", download(base + "/file.srt", target));
        byte[] data = Files.readAllBytes(target.toPath());
        assertEquals(20000, data.length);
        // The last byte must equal the server's pattern value, (byte) 19999.
        assertEquals((byte) 19999, data[19999]);

        File missing = new File(tmp.getRoot(), "trace/404.tmp");
        // The 404 arrives as errorNo, and no file is left at the target path.
        assertEquals("failure 404", download(base + "/missing", missing));
        assertFalse(missing.exists());
    }
}
