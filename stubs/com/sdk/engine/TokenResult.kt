/* Stand-in for Antian's risk engine (com.sdk.engine.TokenResult, not served): the answer to a token
 * request, 0 and a token on success, a non-zero code and no token otherwise.
 */
package com.sdk.engine

class TokenResult(val resultCode: Int, val token: String?)
