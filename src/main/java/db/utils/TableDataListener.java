package db.utils;

import android.os.Handler;

/**
 * Told when a row of the table it is registered for changes (BaseDbBean.registerContentObserver).
 * The notice is posted through the handler given here, so onDataChanged runs on its thread.
 * type: 1 = a row was inserted (re-query), 2 = a row was deleted, 3 = a row was updated; obj is
 * that row.
 */
public abstract class TableDataListener<T> {

    private final Handler handler;

    public TableDataListener(Handler handler) {
        this.handler = handler;
    }

    public abstract void onDataChanged(int type, T obj);

    @SuppressWarnings("unchecked")
    void notifyChanged(final int type, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDataChanged(type, (T) obj);
            }
        });
    }
}
