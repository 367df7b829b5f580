/*
 * Empties QueuedWork's pending finisher collection through reflection. The first call to
 * clearQueuedWorkLock binds the static collection that matches the running API level, and every
 * call clears whichever collection was bound.
 */
package com.melrovio.zm.spanr;

import android.os.Build;

import com.bravavik.android.log.Logger;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpBlockHelper {
    private final static String TAG = "spanr-" + SpBlockHelper.class.getSimpleName();
    /**
     * Set after the first binding attempt even when it failed, so the reflection is tried only
     * once.
     */
    private static boolean init = false;
    private static ConcurrentLinkedQueue<Runnable> sPendingWorkFinishers;
    private static LinkedList<Runnable> sFinishers;
    ////////////////////////反射使用参数////////////////////////////////////
    private final static String CLASS_QUEUED_WORK = "android.app.QueuedWork";
    private static String FIELD_NAME_LESS_THAN_25 = "sPendingWorkFinishers";
    private static String FIELD_NAME_LESS_THAN_30 = "sFinishers";
    ////////////////////////反射使用参数////////////////////////////////////

    private static void bindPendingWorkFinishers() {
        try {
            Class<?> clz = Class.forName(CLASS_QUEUED_WORK);

            //参数因系统版本不同，需分情况处理
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                //获取参数
                Field field = clz.getDeclaredField(FIELD_NAME_LESS_THAN_25);
                field.setAccessible(true);
                //获取QueuedWork锁对象
                sPendingWorkFinishers = (ConcurrentLinkedQueue<Runnable>) field.get(null);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                // API 26 to 30 keep the finishers in a LinkedList named sFinishers; above 30
                // nothing is bound and clearing does nothing.
                Field field = clz.getDeclaredField(FIELD_NAME_LESS_THAN_30);
                field.setAccessible(true);
                sFinishers = (LinkedList<Runnable>) field.get(null);
            }

        } catch (Exception e) {
            // A failure leaves both fields null, so later clears do nothing.
            Logger.e("class=%s msg=%s",e.getClass().getName(),e.getMessage());
        }
    }

    public static void clearQueuedWorkLock(final String tag) {
        if (!init) {
            bindPendingWorkFinishers();
            init = true;
        }
        //将锁对象中的任务全部清空
        if (sFinishers != null) {
            // The branches above are exclusive, so at most one of the two fields is non-null here.
            sFinishers.clear();
        }
        if (sPendingWorkFinishers != null) {
            sPendingWorkFinishers.clear();
        }
    }
}
