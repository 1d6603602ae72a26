package netutils.httpclient.core;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Status, headers and body of a response, copied out of the connection so that they stay
 * readable after AbsHttpClient has disconnected it.
 */
public class HttpResponse {

    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] rawData;

    public HttpResponse(HttpURLConnection urlConnection, byte[] rawData) throws IOException {
        this.statusCode = urlConnection.getResponseCode();
        this.headers = new LinkedHashMap<String, List<String>>(urlConnection.getHeaderFields());
        this.rawData = rawData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Response headers by name; the status line sits under the null key. */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getRawData() {
        return rawData;
    }

    /** The body decoded as UTF-8; "" when there is none. */
    public String getBody() {
        if (rawData == null) {
            return "";
        }
        try {
            return new String(rawData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
