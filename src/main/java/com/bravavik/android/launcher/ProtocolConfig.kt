/*
 * Holds how the launcher shows its agreement prompt: the listener for the two links, whether the
 * app's own layout is used, and that layout. The launcher activity reads them when it starts.
 */
package com.bravavik.android.launcher

import android.view.View
import com.bravavik.android.protocol.ProtocolClickListener

object ProtocolConfig {
    var listener: ProtocolClickListener? = null
        private set
    var customLayout = false
        private set
    var layoutView: View? = null
        private set

    fun setClickListener(listener: ProtocolClickListener) {
        this.listener = listener
    }

    fun setCustomLayoutEnabled(enabled: Boolean) {
        customLayout = enabled
    }

    fun setLayout(layout: View) {
        layoutView = layout
    }
}
