package netutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra headers of a request, by name, in the order they were added. Adding a name again
 * replaces its value. A null value is kept here and left out when the request is sent.
 */
public class HttpHeader {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
