package com.jetbrains.rider.run.xamarin.android

import com.android.ddmlib.IDevice
import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * An application started on a device: its package name, the lifetime of the run and, when
 * debugging, the port the debugger reaches it on.
 */
class XamarinAndroidRunEntity(val device: IDevice, val applicationName: String, val lifetime: Lifetime, val port: Int = 0)
