/*
 * Holds how the launcher shows its loading view: the mode (0 shows a line of text) and the data the
 * view shows, built with Builder. The launcher activity reads them when it shows the loading view.
 */
package com.bravavik.android.launcher

object LoadingConfig {
    const val MODE_TEXT = 0

    var loadingMode = MODE_TEXT
        private set
    var loadingData: Builder? = null
        private set

    fun setMode(mode: Int) {
        loadingMode = mode
    }

    fun setData(data: Builder) {
        loadingData = data
    }

    class Builder {
        var loadingText = ""
            private set

        fun setText(text: String): Builder {
            loadingText = text
            return this
        }
    }
}
