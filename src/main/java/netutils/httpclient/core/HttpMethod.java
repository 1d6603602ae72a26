package netutils.httpclient.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: its verb, URL, headers and optional body, plus the state AbsHttpClient keeps per
 * attempt (retryCount, isConnected).
 */
public class HttpMethod {

    /** Connect timeout of log sends (logTryMany), shorter than the client's. */
    public static final int LOG_CONNECT_TIMEOUT = 10000;

    public int retryCount = 0;
    public boolean isConnected = false;

    private final String method;
    private final String requestUrl;
    private final String contentType;
    private final byte[] content;
    private final Map<String, String> headers;
    private final int connectTimeout;

    /**
     * A request without a body; the parameters, if any, are appended to the URL's query string.
     */
    public HttpMethod(String method, String url, ParameterList params, Map<String, String> headers,
                      int connectTimeout) {
        this(method, appendQuery(url, params), null, null, headers, connectTimeout);
    }

    /**
     * A request with a body of the given content type (null content sends an empty body).
     */
    public HttpMethod(String method, String url, String contentType, byte[] content,
                      Map<String, String> headers, int connectTimeout) {
        this.method = method;
        this.requestUrl = url;
        this.contentType = contentType;
        this.content = content;
        this.headers = headers != null ? headers : new LinkedHashMap<String, String>();
        this.connectTimeout = connectTimeout;
    }

    private static String appendQuery(String url, ParameterList params) {
        if (params == null || params.getHeaderParams().isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + params.urlEncode();
    }

    public String getMethod() {
        return method;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getContent() {
        return content;
    }

    /** True for the verbs that send a body (POST, PUT). */
    public boolean hasContent() {
        return "POST".equals(method) || "PUT".equals(method);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getLogConnectTimeout() {
        return LOG_CONNECT_TIMEOUT;
    }
}
