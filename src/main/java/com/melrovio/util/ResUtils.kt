/*
 * Looks resources up by name in the context's own package: a layout or a view id, 0 when none has
 * that name.
 */
package com.melrovio.util

import android.content.Context

object ResUtils {

    fun getLayoutRes(context: Context, name: String): Int {
        return context.resources.getIdentifier(name, "layout", context.packageName)
    }

    fun getIdRes(context: Context, name: String): Int {
        return context.resources.getIdentifier(name, "id", context.packageName)
    }
}
