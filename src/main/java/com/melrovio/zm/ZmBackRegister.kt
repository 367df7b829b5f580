/*
 * The registration reply that Gson reads: a code and a message.
 */
package com.melrovio.zm

class ZmBackRegister {
    var code: Int = 0
    var msg: String? = null
}
