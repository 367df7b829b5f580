/* Stand-in for the magicx ad SDK's request result (ad, not served): the position asked for and
 * whether the SDK serves it.
 */
package ad

class AdResult(val position: String, val success: Boolean)
