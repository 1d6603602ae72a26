/*
 * Implements the RequestHandler steps on HttpURLConnection: openConnection makes the connection
 * from the URL, prepareConnection sets the verb and I/O flags from the HttpMethod, writeHeaders
 * copies its headers, writeStream sends the body, and readInputStream reads the whole reply into
 * an HttpResponse. The class keeps no fields; each call works only on the connection and
 * HttpMethod passed in.
 */
package netutils.httpclient.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a request over HttpURLConnection as the HttpMethod describes it and reads the whole body,
 * the error body too for status codes of 400 and above.
 */
public abstract class DefaultRequestHandler implements RequestHandler {

    @Override
    public HttpURLConnection openConnection(String url) throws IOException {
        // The cast holds for http and https URLs; another scheme gives a different connection type
        // and a ClassCastException.
        return (HttpURLConnection) new URL(url).openConnection();
    }

    @Override
    public void prepareConnection(HttpURLConnection urlConnection, HttpMethod httpMethod) throws IOException {
        urlConnection.setRequestMethod(httpMethod.getMethod());
        urlConnection.setDoInput(true);
        // Output is switched on only for POST and PUT, so only those verbs reach writeStream.
        urlConnection.setDoOutput(httpMethod.hasContent());
        urlConnection.setUseCaches(false);
    }

    @Override
    public void writeHeaders(HttpURLConnection urlConnection, HttpMethod httpMethod) {
        for (Map.Entry<String, String> header : httpMethod.getHeaders().entrySet()) {
            // Like Android's own connection, a header without a value is not sent.
            if (header.getKey() != null && header.getValue() != null) {
                urlConnection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (httpMethod.getContentType() != null) {
            // Set after the custom headers, so this value replaces a Content-Type entry of the
            // same name.
            urlConnection.setRequestProperty("Content-Type", httpMethod.getContentType());
        }
    }

    @Override
    public void writeStream(HttpURLConnection urlConnection, HttpMethod httpMethod) throws IOException {
        OutputStream out = urlConnection.getOutputStream();
        try {
            if (httpMethod.getContent() != null) {
                out.write(httpMethod.getContent());
            }
            out.flush();
        } finally {
            // Closed in finally so the stream is released even when the write throws.
            out.close();
        }
    }

    @Override
    public HttpResponse readInputStream(HttpURLConnection urlConnection) throws IOException {
        int status = urlConnection.getResponseCode();
        // From status 400 on, getInputStream throws, so the error stream is read instead; it can
        // be null when there is no body, which the check below covers.
        InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST
                ? urlConnection.getErrorStream() : urlConnection.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buff = new byte[8192];
                int len;
                while ((len = in.read(buff)) > 0) {
                    bos.write(buff, 0, len);
                }
            } finally {
                in.close();
            }
        }
        // With no stream the body is an empty array, not null.
        return new HttpResponse(urlConnection, bos.toByteArray());
    }
}
