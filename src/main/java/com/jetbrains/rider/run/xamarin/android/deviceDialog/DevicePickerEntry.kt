package com.jetbrains.rider.run.xamarin.android.deviceDialog

import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.AndroidItem

/**
 * A row of the device picker: a device, or a marker row (section title, or "none").
 */
class DevicePickerEntry private constructor(val androidDevice: AndroidItem?, val marker: String?) {
    val isMarker: Boolean get() = marker != null

    override fun toString() = marker ?: androidDevice.toString()

    companion object {
        val NONE = DevicePickerEntry(null, "<none>")
        val CONNECTED_DEVICES_MARKER = DevicePickerEntry(null, "Connected devices")
        val LAUNCHABLE_DEVICES_MARKER = DevicePickerEntry(null, "Available emulators")

        fun create(item: AndroidItem) = DevicePickerEntry(item, null)
    }
}
