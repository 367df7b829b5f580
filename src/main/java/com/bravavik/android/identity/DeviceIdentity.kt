/*
 * Supplies the device identifier: the UDI from magicx.device.Device.
 */
package com.bravavik.android.identity

import magicx.device.Device

object DeviceIdentity {

    fun getId() = Device.getUDI()
}
