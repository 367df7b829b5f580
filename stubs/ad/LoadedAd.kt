/* Stand-in for the magicx ad SDK's loaded ad (ad, not served): a plain placeholder view, a TextView
 * "AD" on a solid background, filling its container. Once placed it reports shown (onAdShow, and
 * onAdShow2 with "pr"); a tap reports the reward, removes the placeholder and reports the close.
 * "pr" is "1" when the position's config was prepared before the ad was placed, "0" otherwise.
 */
package ad

import ad.repository.AdConfigManager
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

class LoadedAd internal constructor(private val result: AdResult, private val container: ViewGroup) {
    private var showCallback: (() -> Unit)? = null
    private var show2Callback: ((Map<String, String>?) -> Unit)? = null
    private var rewardCallback: (() -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null

    fun onAdShow(callback: () -> Unit) {
        showCallback = callback
    }

    fun onAdShow2(callback: (Map<String, String>?) -> Unit) {
        show2Callback = callback
    }

    fun onReward(callback: () -> Unit) {
        rewardCallback = callback
    }

    fun onAdClose(callback: () -> Unit) {
        closeCallback = callback
    }

    /** Adds the placeholder; shown is reported on the main looper, after the caller set its callbacks. */
    internal fun place() {
        val placeholder = TextView(container.context)
        placeholder.text = "AD"
        placeholder.gravity = Gravity.CENTER
        placeholder.setTextColor(Color.WHITE)
        placeholder.setBackgroundColor(Color.DKGRAY)
        placeholder.setOnClickListener {
            rewardCallback?.invoke()
            container.removeView(placeholder)
            closeCallback?.invoke()
        }
        container.addView(placeholder, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val pr = if (AdConfigManager.isPrepared(result.position)) "1" else "0"
        Handler(Looper.getMainLooper()).post {
            showCallback?.invoke()
            show2Callback?.invoke(mapOf("pr" to pr))
        }
    }
}
