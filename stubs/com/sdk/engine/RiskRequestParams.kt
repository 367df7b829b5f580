/* Stand-in for Antian's risk engine (com.sdk.engine.RiskRequestParams, not served): the scene and
 * ip of one token request, made through its Builder.
 */
package com.sdk.engine

class RiskRequestParams private constructor(val scene: Int, val ip: String) {
    class Builder {
        private var scene = 0
        private var ip = ""

        fun setScene(scene: Int): Builder {
            this.scene = scene
            return this
        }

        fun setIp(ip: String): Builder {
            this.ip = ip
            return this
        }

        fun build(): RiskRequestParams = RiskRequestParams(scene, ip)
    }
}
