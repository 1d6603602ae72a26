package netutils.httpclient.core;

/**
 * Wraps any exception thrown while a request runs. The code tells a timeout apart from every
 * other failure; AbsHttpClient passes it to ResponseCallback.onError.
 */
public class HttpRequestException extends Exception {

    public static final int TIME_OUT_EXCEPTION = 1;
    public static final int OTHER_EXCEPTION = 2;

    private final int exceptionCode;

    public HttpRequestException(Exception e, int exceptionCode) {
        super(e);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public boolean isTimeOutException() {
        return exceptionCode == TIME_OUT_EXCEPTION;
    }
}
