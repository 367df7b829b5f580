/*
 * Replaces the callback of the main thread's ActivityThread handler through reflection, on Android
 * 7.1 (API 25) and below only. tryToClearSPWaitLock is the entry point: it builds the target names
 * in HackTarget and passes them to hackH, and it logs any reflection failure instead of throwing.
 */
package com.melrovio.zm.spanr;

import android.os.Build;

import com.bravavik.android.log.Logger;

import java.lang.reflect.Field;

/**
 * *****************************************************************************
 * *                       android sp修复anr问题                                  *
 * *****************************************************************************
 * 两部分，先hack ActivityThread类中内部类H的mCallback，修复anr问题
 * 再将QueuedWork内部的sFinishers清空
 */

public class SpAnrHelper {
    private final static String TAG = "spanr-" + SpAnrHelper.class.getSimpleName();
    /**
     * One shared instance is installed as the handler callback each time hackH runs.
     */
    private static final HHandlerCallBack activityThreadHCallBack = new HHandlerCallBack();


    private static void hackH(HackTarget targetTemplate) throws Exception {
        Class activityThreadClass = Class.forName(targetTemplate.className);
        Field activityThreadField = activityThreadClass.getDeclaredField(targetTemplate.currentThreadField);
        activityThreadField.setAccessible(true);
        Object activityThreadObject = activityThreadField.get(null);
        Field mHfield = activityThreadClass.getDeclaredField(targetTemplate.handlerField);
        mHfield.setAccessible(true);
        Object mHandlerObject = mHfield.get(activityThreadObject);
        // mCallback is declared on android.os.Handler, the superclass of the H class, so the field
        // is looked up there and not on H itself.
        Field mCallbackfield = mHandlerObject.getClass().getSuperclass().getDeclaredField(targetTemplate.callbackField);
        mCallbackfield.setAccessible(true);
        mCallbackfield.set(mHandlerObject, activityThreadHCallBack);
    }


    public static void tryToClearSPWaitLock() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {//大于25
            return;
        }
        try {
            HackTarget targetTemplate = new HackTarget();
            hackH(targetTemplate);//修复anr

        } catch (Exception e) {
            // Missing classes or fields on a given system end up here and leave the handler
            // unchanged, because the field is only set as the last step; the error is only logged.
            Logger.e("class=%s msg=%s",e.getClass().getName(),e.getMessage());
        }
    }

    public static class HackTarget {
        public String className = "android.app.ActivityThread";             //ActivityThread类名
        public String currentThreadField = "sCurrentActivityThread";        //ActivityThread类中的sCurrentActivityThread字段name
        public String handlerField = "mH";                                  //ActivityThread类中的mH字段name
        public String callbackField = "mCallback";                          //H类中的字段 mCallback的name

        /**
         * The private constructor limits creation to this enclosing class's own code.
         */
        private HackTarget() {
        }
    }

}
