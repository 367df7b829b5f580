/*
 * Handler whose shared instance is bound to the main looper; runOnMainThread runs the Runnable at
 * once when already on the main thread, otherwise posts it to that instance, whatever looper this
 * handler was built with.
 */
package com.bravavik.android.mystery

import android.os.Handler
import android.os.Looper

class MainThreadHandler(looper: Looper): Handler(looper){
    companion object{
        val instance:MainThreadHandler = MainThreadHandler(Looper.getMainLooper())
    }

    fun isMainThread():Boolean{
        return Looper.myLooper() == Looper.getMainLooper()
    }
    fun runOnMainThread(runnable: Runnable){
        if(isMainThread()){
            runnable.run()
        }else{
            instance.post(runnable)
        }
    }
}
