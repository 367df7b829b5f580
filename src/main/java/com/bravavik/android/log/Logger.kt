/*
 * Writes the app's log lines to android.util.Log under one tag. Each call takes a format string;
 * with arguments it is filled in by String.format, without arguments it is written as it is. i, d
 * and e write at info, debug and error level; l, the Java bridges' plain line, writes at info.
 */
package com.bravavik.android.log

import android.util.Log

object Logger {

    private const val TAG = "qmck"

    private fun write(priority: Int, format: String, args: Array<out Any?>) {
        Log.println(priority, TAG, if (args.isEmpty()) format else String.format(format, *args))
    }

    @JvmStatic
    fun i(format: String, vararg args: Any?) = write(Log.INFO, format, args)

    @JvmStatic
    fun d(format: String, vararg args: Any?) = write(Log.DEBUG, format, args)

    @JvmStatic
    fun e(format: String, vararg args: Any?) = write(Log.ERROR, format, args)

    @JvmStatic
    fun l(format: String, vararg args: Any?) = write(Log.INFO, format, args)
}
