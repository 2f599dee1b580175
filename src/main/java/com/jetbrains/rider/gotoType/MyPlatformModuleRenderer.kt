package com.jetbrains.rider.gotoType

import com.intellij.ui.JBColor
import com.intellij.util.ui.UIUtil
import java.awt.Component
import javax.swing.BorderFactory
import javax.swing.DefaultListCellRenderer
import javax.swing.JList
import javax.swing.SwingConstants

/**
 * Renders the glyph text and glyph icon of a [ReSharperNavigationItem].
 */
class MyPlatformModuleRenderer : DefaultListCellRenderer() {

    override fun getListCellRendererComponent(list: JList<*>, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
        return getModuleRendererComponent(list, value, index, isSelected, cellHasFocus)
    }

    fun getModuleRendererComponent(list: JList<*>, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
        val item = value as ReSharperNavigationItem
        // DefaultListCellRenderer configures and returns itself, so the property assignments below
        // change the returned component.
        val rendererComponent = super.getListCellRendererComponent(list, item, index, isSelected, cellHasFocus)

        // The leading space sets the glyph text slightly apart from the edge.
        val displayText = " " + item.searchItemData.glyphText
        icon = item.glyphIcon
        text = displayText
        // Only a 2-pixel right inset is added; the other sides stay at zero.
        border = BorderFactory.createEmptyBorder(0, 0, 0, 2)
        horizontalTextPosition = SwingConstants.LEFT
        background = if (isSelected) UIUtil.getListSelectionBackground() else UIUtil.getListBackground()
        foreground = if (isSelected) UIUtil.getListSelectionForeground() else JBColor.GRAY

        return rendererComponent
    }
}
