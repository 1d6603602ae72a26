package com.peldavan.mobile.gui;

/**
 * DownloadActivity's first load, behind its loading dialog; it reads as DownloadDataLoadThread
 * does, and the handler's answer closes the dialog.
 */
class DownloadListLoadThread extends DownloadDataLoadThread {

    DownloadListLoadThread(DownloadActivity activity) {
        super(activity);
    }
}
