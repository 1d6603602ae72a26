/*
 * Runs Runnables later on the thread whose Looper the static handler is bound to:
 * requestAnimationFrame waits one frame interval, and requestFrameDelay waits a delay the caller
 * chooses. Both wrap the Runnable in a message tagged MSG_RUN_FRAME, which FrameHandler unwraps
 * and runs, skipping null Runnables.
 */
package com.peldavan.mobile.animation;

import android.os.Handler;
import android.os.Message;

// Requests layout frame animation.
public class FrameAnimationController {

    private static final int MSG_RUN_FRAME = 1000;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of whichever
     * thread first loads this class; the Runnables run on that thread.
     */
    private static final Handler handler = new FrameHandler();

    /**
     * Integer division gives 16 ms, not 16.67, so a frame request runs slightly ahead of a true 60
     * fps interval.
     */
    public static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    private FrameAnimationController() {
        throw new UnsupportedOperationException();
    }

    public static void requestAnimationFrame(final Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_RUN_FRAME;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, ANIMATION_FRAME_DURATION);
    }

    public static void requestFrameDelay(final Runnable runnable, long delay) {
        Message msg = new Message();
        msg.what = MSG_RUN_FRAME;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, delay);
    }

    private static class FrameHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_RUN_FRAME:
                    if(msg.obj != null) {
                        ((Runnable) msg.obj).run();
                    }
                    break;
            }
        }
    }
}
