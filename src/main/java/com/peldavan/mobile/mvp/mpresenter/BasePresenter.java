package com.peldavan.mobile.mvp.mpresenter;

import android.os.Handler;
import android.os.Looper;

import com.peldavan.mobile.thirdframe.RestClient;
import com.peldavan.mobile.thirdframe.RestService;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.concurrent.Executor;

/**
 * A presenter holds its view (mView) from attach to dettach. Its requests (addSubscribe) run off
 * the main thread and answer on it; dettach cancels those still running, so no answer reaches a
 * view that is gone.
 */
public abstract class BasePresenter<V> {

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    public V mView;

    protected RestService mRestService = RestClient.getService();

    private CompositeSubscription subscriptions;

    public void attach(V view) {
        this.mView = view;
    }

    public void dettach() {
        this.mView = null;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    protected <T> void addSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(subscriber));
    }
}
