/*
 * Tracks activities as a stack of ActivityRecord entries fed by ActivityLifecycleTracker and
 * remembers when the last pause happened. pushActivity adds at the head and popActivity removes
 * the newest record of the destroyed activity, wherever it stands. Pause and resume search from
 * the head for the first record with the component and the expected flag, flip the flag, then set
 * or clear pausedAtMillis.
 */
package com.bravavik.android.activitytrack

import android.content.ComponentName
import com.bravavik.android.log.Logger
import java.util.LinkedList

object ActivityStack {

    private val stack: LinkedList<ActivityRecord> = LinkedList()

    private const val TIMEOUT_MS: Long = 10 * 1000L

    private var pausedAtMillis: Long = 0

    fun isEmpty() = stack.isEmpty()

    /**
     * True as soon as any record's flag is false, meaning resumed and not paused since; false on
     * an empty stack.
     */
    fun hasResumedActivity(): Boolean {
        for (record in stack) {
            if (!record.isPaused()) {
                return true
            }
        }
        return false
    }

    fun hasNoResumedActivity() = !hasResumedActivity()

    fun setup() {
        Logger.i("initialize")
        ActivityLifecycleTracker.register()
    }

    fun recordPause() {
        Logger.i("onPause")
        pausedAtMillis = System.currentTimeMillis()
    }

    fun clearPauseTime() {
        if (pausedAtMillis == 0L) {
            return
        }

        // Clears only ten seconds or more after the pause: paused at 1000, a call at 5000 keeps
        // it, a call at 11000 resets it to zero.
        if (System.currentTimeMillis() - pausedAtMillis < TIMEOUT_MS) {
            return
        }

        Logger.i("onResume")
        pausedAtMillis = 0L
    }

    fun pauseActivity(activity: ComponentName) {
        val record = stack.firstOrNull { it.component == activity && !it.isPaused() }
        record?.let {
            Logger.i("pause - activity($activity)")
            it.setPaused(true)
            recordPause()
        }
    }

    fun popActivity(activity: ComponentName) {
        if (stack.isEmpty()) {
            // 栈为空
            return
        }
        // 出栈
        val record = stack.firstOrNull { it.component == activity } ?: return
        stack.remove(record)
        Logger.i("pop - activity(${record.component})")
    }

    fun pushActivity(component: ComponentName) {
        Logger.i("push - activity($component)")
        stack.push(ActivityRecord(component))
    }

    fun resumeActivity(activity: ComponentName) {
        val record = stack.firstOrNull { it.component == activity && it.isPaused() }
        record?.let {
            Logger.i("resume - activity($activity)")
            it.setPaused(false)
            clearPauseTime()
        }
    }
}
