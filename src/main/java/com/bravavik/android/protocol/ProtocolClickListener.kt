/*
 * Receives taps on the two links of the agreement prompt, so the app can open each agreement page.
 */
package com.bravavik.android.protocol

interface ProtocolClickListener {
    fun onClickPrivacyAgreement()

    fun onClickUserAgreement()
}
