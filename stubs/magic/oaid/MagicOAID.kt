/* Stand-in for the magic OAID SDK (magic.oaid.MagicOAID, not served): the OAID comes from a vendor's
 * OAID provider service (MSA), and neither this system nor a test host has one, so there is no OAID
 * to read and get answers null, which callers already handle.
 */
package magic.oaid

import android.content.Context

object MagicOAID {
    @JvmStatic
    fun get(context: Context): String? = null
}
