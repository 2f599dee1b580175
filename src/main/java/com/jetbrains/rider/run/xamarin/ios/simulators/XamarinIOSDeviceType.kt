/*
 * A simulator device model: its name, identifier and product family.
 */
package com.jetbrains.rider.run.xamarin.ios.simulators

data class XamarinIOSDeviceType(val name: String, val id: String, val family: XamarinIOSDeviceFamily)
