/*
 * Lays out the SDK and NDK folder pickers as label-field rows in a grid bag. An empty filler row
 * beneath them takes all spare height, so the rows stay at the top.
 */
package com.jetbrains.rider.run.xamarin.android

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The "Android" settings page: the Android SDK and NDK folders.
 */
class AndroidSettingsPanel {
    val sdkPathTextField = TextFieldWithBrowseButton().apply {
        addBrowseFolderListener("Android SDK", "Select the Android SDK folder", null, FileChooserDescriptorFactory.createSingleFolderDescriptor())
    }
    val ndkPathTextField = TextFieldWithBrowseButton().apply {
        addBrowseFolderListener("Android NDK", "Select the Android NDK folder", null, FileChooserDescriptorFactory.createSingleFolderDescriptor())
    }
    val panel = JPanel(GridBagLayout()).apply {
        listOf("Android SDK location:" to sdkPathTextField, "Android NDK location:" to ndkPathTextField).forEachIndexed { row, (label, field) ->
            val c = GridBagConstraints().apply { gridy = row; insets = Insets(2, 2, 2, 2); anchor = GridBagConstraints.WEST }
            // One constraints object is reused for both cells. The field's cell keeps the label's
            // row and insets and adds stretch and horizontal fill.
            add(JLabel(label), c.apply { gridx = 0 })
            add(field, c.apply { gridx = 1; weightx = 1.0; fill = GridBagConstraints.HORIZONTAL })
        }
        // Row 2 is the row after the two settings rows.
        add(JPanel(), GridBagConstraints().apply { gridy = 2; weighty = 1.0 })
    }
}
