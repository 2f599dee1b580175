package com.jetbrains.rider.run.xamarin.ios

/**
 * A device an iOS application can be launched on: a simulator or a connected device, known to
 * mlaunch by its name and udid.
 */
abstract class XamarinIOSDevice(val name: String, val udid: String) {
    abstract val fullName: String
    override fun toString() = fullName
}
