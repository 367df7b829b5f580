/*
 * Reads the running package's signing certificate from PackageManager and gives its SHA-256 digest
 * as lowercase hex, or null when the package carries no signature.
 */
package com.bravavik.android.signer

import android.content.pm.PackageManager
import com.bravavik.android.activitytrack.GameActivityHolder
import java.security.MessageDigest

object SignerInfo {
    fun current(): String? {
        val application = GameActivityHolder.application
        @Suppress("DEPRECATION")
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_SIGNATURES)
        @Suppress("DEPRECATION")
        val signature = info.signatures?.firstOrNull() ?: return null
        val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
