/*
 * Wraps a device that is already connected, used as is.
 */
package com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems

import com.android.ddmlib.IDevice
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunManager

class ConnectedDeviceItem(val device: IDevice) : AndroidItem() {
    override val version get() = device.version
    override fun device(runManager: XamarinAndroidRunManager) = device
    /**
     * Emulators show AVD name and serial, e.g. "Pixel (emulator-5554)"; other devices show only
     * the serial.
     */
    override fun toString(): String = if (device.isEmulator) "${device.avdName} (${device.serialNumber})" else device.serialNumber
}
