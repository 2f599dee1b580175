/*
 * Whether an iOS run targets a simulator or a connected device.
 */
package com.jetbrains.rider.run.xamarin.ios

enum class XamarinIOSDevicePlatform { Simulator, ConnectedDevice }
