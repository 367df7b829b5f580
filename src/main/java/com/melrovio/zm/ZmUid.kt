/*
 * Takes the device's UDI as the user id and announces it to the launcher's listeners through
 * EventCenter.
 */
package com.melrovio.zm

import com.bravavik.android.log.Logger
import com.zm.sdk.launcher.events.EventCenter
import magicx.device.Device

object ZmUid {
    fun initialize() {
        val udi = Device.getUDI()
        Logger.i("initialize - udi(%s)", udi)
        EventCenter.notifyUdiCreated(udi)
    }
}
