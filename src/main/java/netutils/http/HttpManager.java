package netutils.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import netutils.engine.ResponseCallback;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpMethod;
import netutils.httpclient.core.ParameterList;

/**
 * Sends log requests (the player's heartbeats) in the background, one after another in the order
 * they were made. The callback is told on that background thread.
 */
public class HttpManager {

    private static HttpManager instance;

    private final BasicHttpClient client = new BasicHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public ParameterList newParams() {
        return client.newParams();
    }

    /**
     * GETs url with the parameters added to its query string, with the log connect timeout.
     */
    public void request(final String url, final ParameterList params, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                client.logTryMany(new HttpMethod("GET", url, params, null, HttpMethod.LOG_CONNECT_TIMEOUT),
                        callback);
            }
        });
    }
}
