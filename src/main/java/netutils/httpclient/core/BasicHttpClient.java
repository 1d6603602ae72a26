package netutils.httpclient.core;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import netutils.engine.ResponseCallback;
import netutils.http.HttpHeader;

/**
 * The HttpURLConnection client. Each call sends one request with the headers given at
 * construction and returns the response (null after an error); the callback hears the outcome
 * as AbsHttpClient.tryMany reports it. Calls block, so they belong on a worker thread.
 */
public class BasicHttpClient extends AbsHttpClient {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public BasicHttpClient() {
    }

    /** Every request of this client carries the header's name/value pairs. */
    public BasicHttpClient(HttpHeader header) {
        if (header != null) {
            headers.putAll(header.getHeaders());
        }
    }

    @Override
    public HttpResponse get(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException {
        return tryMany(new HttpMethod("GET", url, parameters, headers, connectTimeout), callback);
    }

    @Override
    public HttpResponse post(String url, String mediaType, byte[] rawData, ResponseCallback callback)
            throws HttpRequestException {
        return tryMany(new HttpMethod("POST", url, mediaType, rawData, headers, connectTimeout), callback);
    }

    @Override
    public HttpResponse post(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException {
        byte[] form = null;
        if (parameters != null) {
            try {
                form = parameters.urlEncode().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new HttpRequestException(e, HttpRequestException.OTHER_EXCEPTION);
            }
        }
        return post(url, CONTENT_TYPE_URLENCODED, form, callback);
    }

    @Override
    public HttpResponse put(String url, String mediaType, byte[] rawData, ResponseCallback callback)
            throws HttpRequestException {
        return tryMany(new HttpMethod("PUT", url, mediaType, rawData, headers, connectTimeout), callback);
    }

    @Override
    public HttpResponse delete(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException {
        return tryMany(new HttpMethod("DELETE", url, parameters, headers, connectTimeout), callback);
    }

    @Override
    public HttpResponse head(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException {
        return tryMany(new HttpMethod("HEAD", url, parameters, headers, connectTimeout), callback);
    }
}
