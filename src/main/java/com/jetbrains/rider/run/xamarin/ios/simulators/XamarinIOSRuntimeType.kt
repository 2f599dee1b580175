package com.jetbrains.rider.run.xamarin.ios.simulators

/**
 * The first word of a simulator runtime's name, e.g. "iOS" in "iOS 11.2".
 */
enum class XamarinIOSRuntimeType { iOS, watchOS, tvOS }
