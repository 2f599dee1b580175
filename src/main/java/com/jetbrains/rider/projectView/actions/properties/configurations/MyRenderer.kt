package com.jetbrains.rider.projectView.actions.properties.configurations

import com.jetbrains.rider.model.RdConfigurationAndPlatform
import java.awt.Component
import javax.swing.DefaultListCellRenderer
import javax.swing.JList

/** Shows a configuration and platform pair of the list as "Configuration | Platform". */
class MyRenderer : DefaultListCellRenderer() {
    override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component =
        super.getListCellRendererComponent(list, (value as? RdConfigurationAndPlatform).present(), index, isSelected, cellHasFocus)
}
