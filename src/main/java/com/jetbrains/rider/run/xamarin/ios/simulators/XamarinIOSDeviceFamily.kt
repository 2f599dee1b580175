package com.jetbrains.rider.run.xamarin.ios.simulators

/**
 * The product family of a simulated device type, as mlaunch names it.
 */
enum class XamarinIOSDeviceFamily { IPhone, IPad, Watch, TV }
