package netutils.engine;

import java.util.List;
import java.util.Map;

import netutils.httpclient.core.HttpResponse;

/**
 * Hears a request sent through AbsHttpClient. Every method does nothing unless overridden, except
 * that onSuccess and onFailure hand each response on to onResponse(status, body, headers), the
 * shape that only cares for the response whatever its status.
 */
public abstract class ResponseCallback {

    /** The response of status 200-399, before its body is read. */
    public void onResponse(HttpResponse httpResponse) {
    }

    /** Status 200-399 with the (gunzipped) body. */
    public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
        onResponse(statusCode, body, describeHeaders(headers));
    }

    /** Any other status, with its body. */
    public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
        onResponse(statusCode, body, describeHeaders(headers));
    }

    /** No response: the code is HttpRequestException's (timeout or other). */
    public void onError(int exceptionCode, String message, String url) {
    }

    /** Every response, with its headers as "name:value" lines. */
    public void onResponse(int statusCode, String body, String headers) {
    }

    private static String describeHeaders(Map<String, List<String>> headers) {
        StringBuilder sb = new StringBuilder();
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    sb.append(header.getKey()).append(":").append(value).append("\n");
                }
            }
        }
        return sb.toString();
    }
}
