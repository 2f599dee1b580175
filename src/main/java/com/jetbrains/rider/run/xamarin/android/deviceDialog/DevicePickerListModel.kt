/*
 * Builds the list shown in the device picker from the run manager's emulators and connected
 * devices. The entries are assembled once in the constructor and never change afterwards, so size
 * and element lookups always read the same list.
 */
package com.jetbrains.rider.run.xamarin.android.deviceDialog

import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunManager
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.ConnectedDeviceItem
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.EmulatorItem
import javax.swing.AbstractListModel

internal class DevicePickerListModel(emulators: List<EmulatorItem>, connectedDevices: List<ConnectedDeviceItem>) : AbstractListModel<DevicePickerEntry>() {
    private val entries = ArrayList<DevicePickerEntry>()

    init {
        // The connected-devices section always appears, holding the NONE entry when nothing is
        // connected; the launchable section is added only when emulators exist. Example: one
        // connected device and no emulators give two entries, the marker and that device.
        entries += DevicePickerEntry.CONNECTED_DEVICES_MARKER
        if (connectedDevices.isNotEmpty()) {
            for (connectedDevice in connectedDevices)
                entries += DevicePickerEntry.create(connectedDevice)
        }
        else
            entries += DevicePickerEntry.NONE

        if (emulators.isNotEmpty()) {
            entries += DevicePickerEntry.LAUNCHABLE_DEVICES_MARKER
            for (emulator in emulators)
                entries += DevicePickerEntry.create(emulator)
        }

        val size = entries.size
        if (size > 0)
            fireIntervalAdded(this, 0, size - 1)
    }

    companion object {
        fun createModel(runManager: XamarinAndroidRunManager): DevicePickerListModel =
            DevicePickerListModel(
                runManager.emulators.map(::EmulatorItem),
                runManager.connectedDevices.map(::ConnectedDeviceItem))
    }

    override fun getSize(): Int = entries.size

    /**
     * Out-of-range indices return null instead of throwing.
     */
    override fun getElementAt(index: Int): DevicePickerEntry? =
            if (index in 0 until entries.size) entries[index] else null
}
