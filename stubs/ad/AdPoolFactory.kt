/* Stand-in for the magicx ad SDK's ad pool (ad.AdPoolFactory, not served): turns a successful
 * result into a LoadedAd placed in the container; a missing or failed result gives no ad (null).
 */
package ad

import android.view.ViewGroup

object AdPoolFactory {
    fun loadAd(result: AdResult?, container: ViewGroup): LoadedAd? {
        if (result == null || !result.success) {
            return null
        }
        val ad = LoadedAd(result, container)
        ad.place()
        return ad
    }
}
