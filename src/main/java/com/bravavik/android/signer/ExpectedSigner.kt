/*
 * The SHA-256 digest, in lowercase hex, of the release signing certificate that SignerInfo.current
 * is compared with. The key is not held here: the placeholder is replaced with the release
 * signer's digest when the app is released.
 */
package com.bravavik.android.signer

object ExpectedSigner {
    fun value(): String = "YOUR_RELEASE_SIGNER_SHA256"
}
