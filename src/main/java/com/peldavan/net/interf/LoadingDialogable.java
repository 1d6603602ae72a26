package com.peldavan.net.interf;

/**
 * A progress view a request shows while it runs, given by the caller in place of the request's
 * own loading dialog.
 */
public interface LoadingDialogable {

    void show();

    void dismiss();
}
