/* Stand-in for Antian's risk engine (com.sdk.engine.AIDParams, not served): holds the supplier of
 * the device id that the engine puts into its tokens.
 */
package com.sdk.engine

class AIDParams {
    internal var idSupplier: (() -> String?)? = null

    fun setIDParams(supplier: () -> String?) {
        idSupplier = supplier
    }
}
