/* Stand-in for the magicx ad SDK's splash request (ad, not served): hands its one result to every
 * watcher, including those that start watching after it arrived.
 */
package ad

class AdResultSource internal constructor() {
    private var delivered = false
    private var result: AdResult? = null
    private val watchers = mutableListOf<(AdResult?) -> Unit>()

    fun watch(watcher: (AdResult?) -> Unit) {
        if (delivered) {
            watcher(result)
        } else {
            watchers.add(watcher)
        }
    }

    internal fun deliver(result: AdResult) {
        this.result = result
        delivered = true
        val waiting = watchers.toList()
        watchers.clear()
        waiting.forEach { it(result) }
    }
}
