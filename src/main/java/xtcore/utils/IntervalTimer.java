/*
 * Repeats a callback on the main looper: start posts the tick after one interval, and each tick
 * that runs while running is set calls the listener and posts itself again. stop clears the flag
 * and removes the pending tick.
 */
package xtcore.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells its listener on the main thread at a fixed interval (5 s by default) from start() until
 * stop().
 */
public class IntervalTimer {

    public interface Listener {
        void onTick();
    }

    public static final long DEFAULT_INTERVAL = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private Listener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onTick();
            }
            // Reposting after onTick makes each interval count from the end of the listener's run.
            handler.postDelayed(this, interval);
        }
    };

    public IntervalTimer() {
        this.interval = DEFAULT_INTERVAL;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // The check keeps a second start from queueing a second chain of ticks.
        if (!running) {
            running = true;
            handler.postDelayed(tick, interval);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
