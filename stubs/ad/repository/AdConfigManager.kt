/* Stand-in for the magicx ad SDK's config store (ad.repository.AdConfigManager, not served): no
 * server to fetch SSP configs from, so preparing a position's config marks it prepared; a prepared
 * position's shows carry "pr" = "1" (see LoadedAd).
 */
package ad.repository

import java.util.Collections

object AdConfigManager {
    private val prepared = Collections.synchronizedSet(HashSet<String>())

    /** Marks a non-blank position prepared; a blank one has no config. */
    fun preLoadSSPConfig(position: String) {
        if (position.isNotBlank()) {
            prepared.add(position)
        }
    }

    internal fun isPrepared(position: String): Boolean = prepared.contains(position)
}
