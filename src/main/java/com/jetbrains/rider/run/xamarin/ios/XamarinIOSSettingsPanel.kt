/*
 * Holds the Swing content of the iOS settings page: one checkbox pinned to the panel's top edge.
 */
package com.jetbrains.rider.run.xamarin.ios

import java.awt.BorderLayout
import javax.swing.JCheckBox
import javax.swing.JPanel

/**
 * The "iOS" settings page.
 */
class XamarinIOSSettingsPanel {
    val alwaysSuggestToUpdateCheckBox = JCheckBox("Always suggest to update the Codesign Key property")
    val panel = JPanel(BorderLayout()).apply { add(alwaysSuggestToUpdateCheckBox, BorderLayout.NORTH) }
}
