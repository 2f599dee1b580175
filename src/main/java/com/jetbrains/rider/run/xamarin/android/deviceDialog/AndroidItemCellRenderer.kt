/*
 * Renders device picker entries. Marker entries become a plain label or a titled separator. Device
 * entries below the manifest's minimum Android version become disabled labels. Every other entry
 * falls through to the colored list renderer, which calls customizeCellRenderer to append the
 * device's text.
 */
package com.jetbrains.rider.run.xamarin.android.deviceDialog

import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.TitledSeparator
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.run.xamarin.android.AndroidManifestFileDescriptor
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.AndroidItem
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JList

class AndroidItemCellRenderer(private val descriptor: AndroidManifestFileDescriptor) : ColoredListCellRenderer<DevicePickerEntry>() {
    override fun customizeCellRenderer(list: JList<out DevicePickerEntry>, value: DevicePickerEntry?, index: Int, selected: Boolean, hasFocus: Boolean) {
        if (value == null) return
        // Marker entries and entries without a device append nothing here.
        if (!value.isMarker && value.androidDevice != null) {
            val item = value.androidDevice!!
            append(item.toString(), when {
                // Example: with a minimum of 21, a device of version 19 is grayed and one of
                // version 23 uses regular text.
                item.version < descriptor.minAndroidVersion -> SimpleTextAttributes.GRAYED_ATTRIBUTES
                else -> SimpleTextAttributes.REGULAR_ATTRIBUTES
            })
            return
        }
    }

    override fun getListCellRendererComponent(list: JList<out DevicePickerEntry>?, value: DevicePickerEntry?, index: Int, selected: Boolean, hasFocus: Boolean): Component {
        if (value?.isMarker == true) {
            // A marker entry must carry its text; if it has none, rendering throws.
            val descriptiveString = value.marker ?: throw IllegalStateException("Device picker marker entry doesn't have a descriptive string")
            return when {
                // Identity check: only the NONE entry becomes a plain label, and every other
                // marker becomes a section separator.
                value === DevicePickerEntry.NONE -> createLabel(descriptiveString)
                else -> createSeparator(descriptiveString)
            }
        }
        if (value is DevicePickerEntry && value.androidDevice!!.version < descriptor.minAndroidVersion)
            return createDisabledLabel(value.androidDevice!!)
        return super.getListCellRendererComponent(list, value, index, selected, hasFocus)
    }

    private fun createSeparator(text: String): Component = TitledSeparator(text).apply {
        // The list background and label font keep the separator consistent with the surrounding
        // rows.
        background = UIUtil.getListBackground()
        titleFont = UIUtil.getLabelFont()
    }

    private fun createLabel(text: String): Component = JLabel(text)

    private fun createDisabledLabel(item: AndroidItem): Component = JLabel(item.toString()).apply {
        isEnabled = false
    }
}
