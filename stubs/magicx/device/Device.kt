/* Stand-in for the magicx device-identity SDK (magicx.device.Device, not served): reads what Android
 * gives this app (Settings.Secure's Android id; TelephonyManager's IMEI and device id only where
 * READ_PHONE_STATE is granted and the system lets the app read them, null otherwise) and derives
 * the QID and UDI from the Android id and the package name as SHA-256 hex.
 */
package magicx.device

import android.Manifest
import android.app.ActivityThread
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import java.security.MessageDigest

object Device {
    private val context: Context
        get() = ActivityThread.currentApplication()

    /** The app-scoped id: the first 16 hex digits of SHA-256("qid/<android id>/<package>"). */
    @JvmStatic
    fun getQID(): String = sha256Hex("qid/${getAndroidId() ?: ""}/${context.packageName}").substring(0, 16)

    /** The IMEI of the default slot, or "" where it can't be read. */
    @JvmStatic
    fun getIMEI(): String = phone { it.imei } ?: ""

    @JvmStatic
    fun getSimImei(slot: Int): String? = phone { it.getImei(slot) }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getDeviceId(): String? = phone { it.deviceId }

    @JvmStatic
    fun getAndroidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** The device id: SHA-256 hex of "udi/<android id>/<package>". */
    @JvmStatic
    fun getUDI(): String = sha256Hex("udi/${getAndroidId() ?: ""}/${context.packageName}")

    /**
     * Null without READ_PHONE_STATE, and where the system refuses the read anyway (Android 10 and
     * later keep hardware ids from ordinary apps).
     */
    private fun phone(read: (TelephonyManager) -> String?): String? {
        val app = context
        if (app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val manager = app.getSystemService(TelephonyManager::class.java) ?: return null
        return try {
            read(manager)
        } catch (e: SecurityException) {
            null
        }
    }

    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
