/*
 * Reads the app's channel and version from the application held by GameActivityHolder: the
 * channel is the application's CHANNEL meta-data in the manifest, the version is the package's
 * versionName. Both are null when the manifest has none.
 */
package com.bravavik.android.appinfo

import android.content.pm.PackageManager
import com.bravavik.android.activitytrack.GameActivityHolder

object AppInfo {

    @JvmStatic
    fun getChannel(): String? {
        val application = GameActivityHolder.application
        val info = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // A channel written as digits is stored as a number, so the value is read untyped.
        return info.metaData?.get("CHANNEL")?.toString()
    }

    @JvmStatic
    fun getVersionName(): String? {
        val application = GameActivityHolder.application
        return application.packageManager.getPackageInfo(application.packageName, 0).versionName
    }
}
