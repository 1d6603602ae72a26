package com.peldavan.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request made off the main thread: execute() shows the loading state, runs sendRequest() on a
 * worker thread (the request and its callback run there) and hides the loading state on the main
 * thread once sendRequest() has returned.
 */
public abstract class AsyncRequest {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract void sendRequest();

    protected abstract void showLoading();

    protected abstract void hideLoading();

    public void execute() {
        showLoading();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendRequest();
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }
        });
    }
}
