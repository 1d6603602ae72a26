/*
 * Runs HTTP requests over HttpURLConnection and sends each outcome to a ResponseCallback, while
 * subclasses supply the per-verb methods. tryMany and logTryMany set the connect timeout from the
 * HttpMethod and call execute. They then decode the body and pass the response to onSuccess or
 * onFailure by status, turn exceptions into onError, and re-issue the request on timeouts. execute
 * takes a RequestHandler through the open, prepare, header, connect, write and read steps, adds
 * the Authorization, uid and uuid headers from ConfigBean, and disconnects on every path. The
 * connect and read timeouts are fields of the client instance, so a timeout set by one tryMany
 * call stays in force for later requests on the same object.
 */
package netutils.httpclient.core;

import android.annotation.SuppressLint;

import config.bean.ConfigBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import netutils.engine.ResponseCallback;
import xtcore.utils.LogUtil;

/**
 * Defines the HTTP methods. Response callbacks are fired for every response returned
 * regardless of response code. Actual implementation is done by sub-classes.
 */
@SuppressLint("NewApi")
public abstract class AbsHttpClient {

    public static final String CRLF = "\r\n";
    public static final String BOUNDARY = "------peldavan_mobile------";

    public static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded;charset=UTF-8";
    /**
     * The boundary inside this header value must match the separator lines written into a
     * multipart body, because the server splits the parts on it.
     */
    public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data; boundary=" + BOUNDARY;

    /**
     * Max retries, checked by tryMany
     */
    private int maxRetries = 3;

    /**
     * Connect and read timeouts in millis
     */
    protected int connectTimeout = 30000;
    protected int readTimeout = 30000;


    /**
     * HTTP method(GET) request responds
     */
    public abstract HttpResponse get(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException;

    /**
     * HTTP method(POST) request responds
     */
    public abstract HttpResponse post(String url,
                                      String mediaType,
                                      byte[] rawData,
                                      ResponseCallback callback) throws HttpRequestException;

    /**
     * Form-parameter variant of POST; the overload above takes the body bytes and media type
     * directly.
     */
    public abstract HttpResponse post(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException;

    /**
     * HTTP method(PUT) request responds
     */
    public abstract HttpResponse put(String url,
                                     String mediaType,
                                     byte[] rawData,
                                     ResponseCallback callback) throws HttpRequestException;

    /**
     * HTTP method(DELETE) request responds
     */
    public abstract HttpResponse delete(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException;

    /**
     * HTTP method(HEAD) request responds
     */
    public abstract HttpResponse head(String url, ParameterList parameters, ResponseCallback callback)
            throws HttpRequestException;


    /**
     * Returns null when execute yields no response or fails without a retry; otherwise it returns
     * the response after the callbacks fire. Status 200 through 399 counts as success, so a 302
     * goes to onResponse then onSuccess. A 404, or any code below 200, goes to onFailure. If the
     * body cannot be decoded, onError is reported, but the response is still returned.
     */
    public HttpResponse tryMany(HttpMethod httpMethod, ResponseCallback callback){
        HttpResponse response;
        try {
            // Writes the client-wide connectTimeout field, which execute reads when it opens the
            // connection; the read timeout is left unchanged.
            setConnectionTimeout(httpMethod.getConnectTimeout());
            response = execute(httpMethod);
            if (response == null) {
                return null;
            }
            int statusCode = response.getStatusCode();
            if (HttpURLConnection.HTTP_OK <= statusCode && statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                if (callback != null) {
                    callback.onResponse(response);
                }
                try {
                    // onResponse has already fired by this point, so if decoding fails the same
                    // response gets onError in place of onSuccess.
                    String body = readBody(response);
                    if (callback != null) {
                        callback.onSuccess(response.getStatusCode(), body, response.getHeaders());
                    }
                } catch (HttpRequestException e) {
                    if (callback != null) {
                        callback.onError(e.getExceptionCode(), e.getMessage(), httpMethod.getRequestUrl());
                    }
                }
            } else {
                try {
                    String body = readBody(response);
                    if (callback != null) {
                        callback.onFailure(response.getStatusCode(), body, response.getHeaders());
                    }
                } catch (HttpRequestException e) {
                    if (callback != null) {
                        callback.onError(e.getExceptionCode(), e.getMessage(), httpMethod.getRequestUrl());
                    }
                }
            }
        } catch (HttpRequestException e) {
            // A timeout with retryCount below maxRetries - 1 (0 or 1 for the default 3) takes this
            // branch and re-issues the request. Otherwise onError is reported and null is returned.
            if (e.isTimeOutException() && httpMethod.retryCount < maxRetries - 1) {
                httpMethod.retryCount = httpMethod.retryCount + 1;
                response = tryMany(httpMethod, callback);
                httpMethod.retryCount = httpMethod.retryCount - 1;
                return response;
            }
            if (callback != null) {
                callback.onError(e.getExceptionCode(), e.getMessage(), httpMethod.getRequestUrl());
            }
            return null;
        } finally {
            // Runs on every exit, including the returns inside the try and catch blocks, so each
            // call to this method adds one to retryCount after any adjustment made in the catch.
            httpMethod.retryCount = httpMethod.retryCount + 1;
        }
        return response;
    }


    /**
     * Same flow as tryMany, but the connect timeout comes from getLogConnectTimeout. Timeouts are
     * retried while retryCount is below the fixed value 2, and maxRetries is not consulted.
     */
    public HttpResponse logTryMany(HttpMethod httpMethod, ResponseCallback callback){
        HttpResponse response;
        try {
            setConnectionTimeout(httpMethod.getLogConnectTimeout());
            response = execute(httpMethod);
            if (response == null) {
                return null;
            }
            int statusCode = response.getStatusCode();
            if (HttpURLConnection.HTTP_OK <= statusCode && statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                if (callback != null) {
                    callback.onResponse(response);
                }
                try {
                    String body = readBody(response);
                    if (callback != null) {
                        callback.onSuccess(response.getStatusCode(), body, response.getHeaders());
                    }
                } catch (HttpRequestException e) {
                    if (callback != null) {
                        callback.onError(e.getExceptionCode(), e.getMessage(), httpMethod.getRequestUrl());
                    }
                }
            } else {
                try {
                    String body = readBody(response);
                    if (callback != null) {
                        callback.onFailure(response.getStatusCode(), body, response.getHeaders());
                    }
                } catch (HttpRequestException e) {
                    if (callback != null) {
                        callback.onError(e.getExceptionCode(), e.getMessage(), httpMethod.getRequestUrl());
                    }
                }
            }
        } catch (HttpRequestException e) {
            if (e.isTimeOutException() && httpMethod.retryCount < 2) {
                httpMethod.retryCount = httpMethod.retryCount + 1;
                response = logTryMany(httpMethod, callback);
                httpMethod.retryCount = httpMethod.retryCount - 1;
                return response;
            }
            if (callback != null) {
                callback.onError(e.getExceptionCode(), e.getMessage(), httpMethod.getRequestUrl());
            }
            return null;
        } finally {
            httpMethod.retryCount = httpMethod.retryCount + 1;
        }
        return response;
    }

    /**
     * Makes one gunzip attempt on the raw bytes. Bytes that are not gzip make GZIPInputStream
     * throw, which ends the loop and keeps the bytes unchanged. The result is decoded with the
     * platform default charset. When gunzip returns null (input over 524288 bytes), new String
     * throws. That exception, or any other in the outer block, falls back to getBody(), or to an
     * empty string when the response itself is null.
     */
    private static String readBody(HttpResponse httpResponse) throws HttpRequestException {
        String httpBody;
        try {
            byte[] rawData = httpResponse.getRawData();
            for (int i = 1; i <= 1; i++) {
                try {
                    rawData = gunzip(rawData);
                } catch (Exception e) {
                    break;
                }
            }
            httpBody = new String(rawData);
        } catch (Exception e) {
            httpBody = httpResponse != null ? httpResponse.getBody() : "";
        }

        return httpBody;
    }

    /**
     * Returns null without reading when src is null or longer than 524288 bytes. Otherwise it
     * inflates the whole stream in 4096-byte chunks and returns the decompressed bytes. Truncated
     * or corrupt gzip data throws out to the caller.
     */
    private static byte[] gunzip(byte[] src) throws Exception {
        byte[] output = null;
        if (src != null && src.length <= 524288) {
            int count = 0;
            ByteArrayInputStream in = new ByteArrayInputStream(src);
            GZIPInputStream zis = new GZIPInputStream(in);
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dataout = new DataOutputStream(out);
            while ((count = zis.read(buffer)) != -1) {
                dataout.write(buffer, 0, count);
            }
            output = out.toByteArray();
            dataout.close();
            out.close();
            zis.close();
            in.close();
        }
        return output;
    }

    private static byte[] readStream(InputStream in, int length) throws IOException {
        byte[] rawData = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[20480];
        int len = 0;
        int realLen = 0;
        while ((len = in.read(buff)) > 0) {
            realLen += len;
            bos.write(buff, 0, len);
        }
        if (-1 == length || realLen == length) {
            rawData = bos.toByteArray();
            bos.close();
        }
        return rawData;
    }

    /**
     * Sets the maximum number of retries.
     */
    public void setMaxRetries(int maxRetries) {
        // Accepts 1 to 18 inclusive. With tryMany's test retryCount < maxRetries - 1 and a
        // retryCount of 0, a value of 1 gives 0 < 0, so no timeout is retried.
        if (maxRetries < 1 || maxRetries > 18) {
            throw new IllegalArgumentException("Maximum retries must be between 1 and 18");
        }
        this.maxRetries = maxRetries;
    }

    /**
     * Executes the request with the default request handler.
     *
     * @throws HttpRequestException
     */
    protected HttpResponse execute(HttpMethod httpMethod) throws HttpRequestException {
        // Creates a fresh anonymous DefaultRequestHandler on each call and overrides none of its
        // steps.
        return execute(httpMethod, new DefaultRequestHandler() {});
    }

    /**
     * Execute with custom RequestHandler.
     *
     * @throws HttpRequestException
     */
    protected HttpResponse execute(HttpMethod httpMethod, RequestHandler requestHandler)
            throws HttpRequestException {
        HttpResponse response;
        HttpURLConnection conn = null;
        long start = System.currentTimeMillis();

        try {
            // -----------
            // Initialization
            // ------------------
            httpMethod.isConnected = false;
            // isConnected was cleared just above, so a failure while opening or connecting is
            // measured against connectTimeout in isTimedOut.
            conn = requestHandler.openConnection(httpMethod.getRequestUrl());
            LogUtil.nd("httpRequest：" + httpMethod.getRequestUrl());
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // --------------------
            // Pre-process
            // ----------------------------------
            requestHandler.prepareConnection(conn, httpMethod);

            // ------------------------
            // Set Headers
            // -------------------------------------
            requestHandler.writeHeaders(conn, httpMethod);
            // Runs after the handler's writeHeaders, so setRequestProperty here replaces any
            // Authorization, uid or uuid value the handler set.
            setDefaultHttpHeader(conn);

            // Request properties can only be read before connect, so the header log is built here;
            // Authorization is masked in it.
            String requestHeader = describeRequestHeaders(conn);
            LogUtil.nd(httpMethod.getRequestUrl() + "，requestHeader：" + requestHeader);
            // --------------------
            // Connect
            // ----------------------------------
            conn.connect();
            // From here on, a failure is timed against readTimeout instead of connectTimeout.
            httpMethod.isConnected = true;
            // --------------------
            // Write stream(body)
            // ----------------------------------

            if (conn.getDoOutput()) {
                // The handler writes the body only when the connection allows output, which
                // prepareConnection or writeHeaders decide.
                requestHandler.writeStream(conn, httpMethod);
            }
            // -------------
            // Read response
            // ------------------------------------------
            if (conn.getDoInput()) {
                // The handler must read the whole response here, because the finally block
                // disconnects before the response is returned.
                response = requestHandler.readInputStream(conn);
            } else {
                // Without input, the response is built from conn alone, with a null second
                // argument.
                response = new HttpResponse(conn, null);
            }
            LogUtil.nd(httpMethod.getRequestUrl() + "，httpResponse：" + response.getBody());
            // -----------------------
            // Log results
            // ----------------------------------------
            String responseHeader = describeResponseHeaders(conn);
            LogUtil.nd(httpMethod.getRequestUrl() + "，responseHeader：" + responseHeader);
        } catch (Exception e) {
            // Every exception is wrapped. The timeout code is chosen only by elapsed time, not by
            // the exception type, so a slow failure of any kind counts as a timeout.
            if (isTimedOut(start, httpMethod.isConnected)) {
                throw new HttpRequestException(e,HttpRequestException.TIME_OUT_EXCEPTION);
            } else {
                throw new HttpRequestException(e,HttpRequestException.OTHER_EXCEPTION);
            }
        } finally {
            if (conn != null) {
                // Runs on success and on failure, so the connection is always released after the
                // response has been read.
                conn.disconnect();
            }
            httpMethod.isConnected = false;
        }
        return response;
    }

    /**
     * Creates a parameter list.
     */
    public ParameterList newParams() {
        return new ParameterList();
    }


    /**
     * Returns true if the request has timed out.
     */
    protected boolean isTimedOut(long start, boolean isConnected) {
        // Adds 10 ms of slack to the elapsed time. Example: with connectTimeout 30000, a failure
        // before connect at 29995 ms gives 30005, which is at least 30000, so it counts as a
        // timeout. A failure at 20000 ms gives 20010, which does not.
        long time = System.currentTimeMillis() - start + 10;
        return isConnected ? time >= readTimeout : time >= connectTimeout;
    }


    /**
     * Sets the connect timeout in millis
     */
    public void setConnectionTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    /**
     * Sets the read timeout in millis
     */
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }


    private String describeRequestHeaders(HttpURLConnection conn) {
        // Builds one key:value line per request header for the log.
        Iterator<String> iterator = conn.getRequestProperties().keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String val = conn.getRequestProperty(key);
            // Keep the access token out of the log
            if ("Authorization".equalsIgnoreCase(key)) {
                val = "****";
            }
            sb.append(key).append(":").append(val).append("\n");
        }
        return sb.toString();
    }

    private String describeResponseHeaders(HttpURLConnection conn) {
        // Walks header indexes 0 to size-1 of getHeaderFields and pairs getHeaderFieldKey with
        // getHeaderField at the same index.
        int headerSize = conn.getHeaderFields().size();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<headerSize;i++){
            String key = conn.getHeaderFieldKey(i);
            String value = conn.getHeaderField(i);
            sb.append(key).append(":").append(value).append("\n");
        }
        return sb.toString();
    }

    private String toUtf8String(byte[] bytes) {
        String utf8Str = "";
        try {
            utf8Str = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return utf8Str;
    }

    /**
     * Reads the ConfigBean singleton on every call, so a changed token or id applies to the next
     * request.
     */
    public static void setDefaultHttpHeader(HttpURLConnection conn) {
        conn.setRequestProperty("Authorization",
                ConfigBean.getInstance().getAccessToken());
        // Only whether a token is set is logged, not the token itself
        LogUtil.nd("getAccessToken()：" + (ConfigBean.getInstance().getAccessToken() != null ? "****" : "null"));
        // The uid and uuid values are sent as taken from ConfigBean, with no masking or encoding.
        conn.setRequestProperty("uid", ConfigBean.getInstance().getStrUID());
        conn.setRequestProperty("uuid", ConfigBean.getInstance().getStrUUID());
    }
}
