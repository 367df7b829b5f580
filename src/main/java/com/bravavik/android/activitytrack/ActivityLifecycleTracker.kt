/*
 * Forwards activity lifecycle events into ActivityStack and, on each resume, wakes the first
 * WebView found in the resumed activity's view tree. register hooks this object into the
 * Application held by GameActivityHolder, so that application must already be assigned. Creation
 * pushes a record, pause and resume flip the matching record's flag, and destruction pops the
 * destroyed activity's record. Started, stopped and save-state events are ignored.
 */
package com.bravavik.android.activitytrack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.bravavik.android.log.Logger

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Depth-first in child index order: each nested ViewGroup is searched fully before its next
     * sibling, the first WebView met is returned, and null means none exists.
     */
    private fun findWebView(group: ViewGroup): WebView? {
        val childCount = group.childCount
        for (i in 0 until childCount) {
            val childAt = group.getChildAt(i)
            if (childAt is WebView) {
                return childAt
            } else if (childAt is ViewGroup) {
                val webView = findWebView(childAt)
                if (webView != null) {
                    return webView
                }
            }
        }

        return null
    }

    private fun resumeWebView(activity: Activity?) {
        activity ?: return
        val decorView = activity.window?.decorView as? ViewGroup ?: return
        val webView = findWebView(decorView) ?: return

        // 恢复该Activity中第一个WebView及其timer
        webView.onResume()
        // resumeTimers acts on WebView timers process-wide, so it restarts them for every WebView,
        // not only this one.
        webView.resumeTimers()
    }

    fun register() {
        Logger.i("initialize")
        GameActivityHolder.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        activity?.let {
            ActivityStack.pushActivity(it.componentName)
        }
    }

    override fun onActivityStarted(activity: Activity?) {}

    override fun onActivityResumed(activity: Activity?) {
        activity?.let {
            ActivityStack.resumeActivity(it.componentName)
        }
        resumeWebView(activity)
    }

    override fun onActivityPaused(activity: Activity?) {
        activity?.let {
            ActivityStack.pauseActivity(it.componentName)
        }
    }

    override fun onActivityStopped(activity: Activity?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity?) {
        activity?.let {
            ActivityStack.popActivity(it.componentName)
        }
    }
}
