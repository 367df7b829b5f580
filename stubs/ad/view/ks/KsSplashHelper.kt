/* Stand-in for the magicx ad SDK's Kuaishou splash helper (ad.view.ks.KsSplashHelper, not served):
 * readies a container to host a splash by dropping what an earlier splash left in it and showing
 * it. There is no Kuaishou splash fragment here to add, so the fragment manager goes unused.
 */
package ad.view.ks

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

object KsSplashHelper {
    fun wrapper(view: ViewGroup, fragmentManager: FragmentManager) {
        view.removeAllViews()
        view.visibility = View.VISIBLE
    }
}
