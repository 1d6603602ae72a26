package netutils.http;

import xtcore.utils.LogUtil;

/**
 * Hears one download: onStart once, onLoading as bytes arrive, then onSuccess with the result or
 * onFailure. isDelete tells a callback whose download was deleted meanwhile.
 */
public abstract class FileDownloadCallback<T> {

    private boolean delete = false;

    public abstract void onSuccess(T result);

    public void onFailure(Throwable error, int errorNo, String desc) {
        LogUtil.nd("download failed (" + errorNo + "): " + desc);
    }

    public void onStart() {
    }

    public void onLoading(long total, long current) {
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
