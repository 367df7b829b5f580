/*
 * The callback that SpAnrHelper installs on ActivityThread's handler H. For the messages whose
 * handling waits on QueuedWork (pausing or stopping an activity, service arguments and stop,
 * sleeping) it first clears QueuedWork's waiting finishers through SpBlockHelper; it always returns
 * false, so H then handles every message as before.
 */
package com.melrovio.zm.spanr;

import android.os.Handler;
import android.os.Message;

public class HHandlerCallBack implements Handler.Callback {
    private final static String TAG = "spanr-" + HHandlerCallBack.class.getSimpleName();
    ////////////////////////ActivityThread.H 的消息码////////////////////////////////////
    private static final int PAUSE_ACTIVITY = 101;
    private static final int PAUSE_ACTIVITY_FINISHING = 102;
    private static final int STOP_ACTIVITY_SHOW = 103;
    private static final int STOP_ACTIVITY_HIDE = 104;
    private static final int SERVICE_ARGS = 115;
    private static final int STOP_SERVICE = 116;
    private static final int SLEEPING = 137;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PAUSE_ACTIVITY:
            case PAUSE_ACTIVITY_FINISHING:
            case STOP_ACTIVITY_SHOW:
            case STOP_ACTIVITY_HIDE:
            case SERVICE_ARGS:
            case STOP_SERVICE:
            case SLEEPING:
                SpBlockHelper.clearQueuedWorkLock(TAG);
                break;
        }
        return false;
    }
}
