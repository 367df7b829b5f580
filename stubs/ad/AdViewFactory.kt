/* Stand-in for the magicx ad SDK's request entry (ad.AdViewFactory, not served): no network; a
 * request succeeds for any non-blank position and fails for a blank one. Results arrive later on
 * the main looper, so observers and watchers set right after the call receive them.
 */
package ad

import ad.repository.AdConfigManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Collections

object AdViewFactory {
    /** Every position asked for so far, in order, for preLoad. */
    private val requested = Collections.synchronizedSet(LinkedHashSet<String>())

    fun requestAd(position: String): LiveData<AdResult> {
        val data = MutableLiveData<AdResult>()
        val result = resultFor(position)
        Handler(Looper.getMainLooper()).post { data.value = result }
        return data
    }

    fun requestSplash(position: String): AdResultSource {
        val source = AdResultSource()
        val result = resultFor(position)
        Handler(Looper.getMainLooper()).post { source.deliver(result) }
        return source
    }

    /** Prepares the config of every position asked for so far (see AdConfigManager). */
    fun preLoad() {
        requested.toList().forEach { AdConfigManager.preLoadSSPConfig(it) }
    }

    private fun resultFor(position: String): AdResult {
        requested.add(position)
        return AdResult(position, position.isNotBlank())
    }
}
