package com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems

import com.android.sdklib.internal.avd.AvdInfo
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunManager

/**
 * A virtual device that is not running yet; starting on it launches the emulator first.
 */
class EmulatorItem(val avd: AvdInfo) : AndroidItem() {
    override val version get() = avd.androidVersion
    override fun device(runManager: XamarinAndroidRunManager) = runManager.startEmulator(avd.name)
    override fun toString(): String = avd.name
}
