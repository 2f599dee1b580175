package com.jetbrains.rider.gotoType

import com.intellij.ui.JBColor
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.ui.splitByGrayColor
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.BorderFactory
import javax.swing.DefaultListCellRenderer
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.SwingConstants

fun renderMainText(list: JList<*>, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
    val item = value as ReSharperNavigationItem

    val mainTextRenderer = DefaultListCellRenderer()
    // DefaultListCellRenderer returns itself, so the setters called on mainTextRenderer shape
    // mainTextComponent.
    val mainTextComponent = mainTextRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
    val pair = splitByGrayColor(item.searchItemData.displayText)

    mainTextRenderer.text = pair.first
    // The icon comes from the item's presentation and is requested with the closed/open flag set
    // to false.
    mainTextRenderer.icon = item.presentation.getIcon(false)

    mainTextRenderer.border = BorderFactory.createEmptyBorder(2, 2, 2, 2)
    mainTextRenderer.horizontalTextPosition = SwingConstants.RIGHT
    mainTextRenderer.background = if (isSelected) UIUtil.getListSelectionBackground() else UIUtil.getListBackground()
    mainTextRenderer.foreground = if (isSelected) UIUtil.getListSelectionForeground() else UIUtil.getActiveTextColor()


    val addTextRenderer = DefaultListCellRenderer()
    val addTextComponent = addTextRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
    addTextRenderer.text = pair.second
    addTextRenderer.horizontalTextPosition = SwingConstants.LEFT
    addTextRenderer.background = if (isSelected) UIUtil.getListSelectionBackground() else UIUtil.getListBackground()
    addTextRenderer.foreground = if (isSelected) UIUtil.getListSelectionForeground() else JBColor.GRAY

    val renderer = JPanel(BorderLayout())
    // The panel's own background follows selection too, so the area around the labels matches
    // them.
    renderer.background = UIUtil.getListBackground(isSelected)
    // WEST keeps the main label at its preferred width, and CENTER lets the gray part take the
    // remaining width.
    renderer.add(mainTextComponent, BorderLayout.WEST)
    renderer.add(addTextComponent, BorderLayout.CENTER)
    return renderer
}
