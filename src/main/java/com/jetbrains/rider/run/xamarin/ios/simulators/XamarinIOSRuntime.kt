/*
 * A simulator runtime: its OS type, version and identifier, e.g. iOS 11.2.
 */
package com.jetbrains.rider.run.xamarin.ios.simulators

data class XamarinIOSRuntime(val type: XamarinIOSRuntimeType, val version: String, val identifier: String)
