package netutils.httpclient.core;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The steps AbsHttpClient.execute runs on a connection, in this order: openConnection,
 * prepareConnection, writeHeaders, (connect), writeStream if the connection does output, and
 * readInputStream if it does input.
 */
public interface RequestHandler {

    HttpURLConnection openConnection(String url) throws IOException;

    void prepareConnection(HttpURLConnection urlConnection, HttpMethod httpMethod) throws IOException;

    void writeHeaders(HttpURLConnection urlConnection, HttpMethod httpMethod);

    void writeStream(HttpURLConnection urlConnection, HttpMethod httpMethod) throws IOException;

    HttpResponse readInputStream(HttpURLConnection urlConnection) throws IOException;
}
