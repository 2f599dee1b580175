package com.jetbrains.rider.run.xamarin.ios.simulators

import com.jetbrains.rider.run.xamarin.ios.XamarinIOSDevice

/**
 * A simulator of some device type running some runtime, e.g. "iPhone 8 (iOS 11.2)".
 */
class XamarinIOSSimulator(name: String, udid: String, val deviceType: XamarinIOSDeviceType, val runtime: XamarinIOSRuntime)
    : XamarinIOSDevice(name, udid) {
    override val fullName get() = "$name (${runtime.type} ${runtime.version})"
}
