package log.engine.callback;

/**
 * Told how a log upload ended (on the uploading thread).
 */
public interface UploadCallback {

    void onSuccess();

    void onFailure(int status, String error);
}
