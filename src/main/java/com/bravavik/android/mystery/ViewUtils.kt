/*
 * Converts sizes given in dp to pixels with the display density of this device.
 */
package com.bravavik.android.mystery

import android.content.res.Resources
import android.util.TypedValue

object ViewUtils {
    fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }
}
