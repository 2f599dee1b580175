package com.jetbrains.rider.run.xamarin.ios.devices

import com.jetbrains.rider.run.xamarin.ios.XamarinIOSDevice

/**
 * A device connected to the Mac, as "mlaunch --listdev" lists it.
 */
class XamarinIOSConnectedDevice(name: String, udid: String) : XamarinIOSDevice(name, udid) {
    override val fullName get() = name
}
