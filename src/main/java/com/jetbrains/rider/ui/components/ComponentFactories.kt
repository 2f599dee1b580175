package com.jetbrains.rider.ui.components

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.ui.components.JBList
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/** Small components built the same way across views. */
object ComponentFactories {
    val SCALED_INSET: Int get() = JBUI.scale(5)
    val SCALED_BUTTONS_GAP: Int get() = JBUI.scale(8)

    /** A combo box over the items, each shown as the text the function gives for it. */
    fun <T> simpleCombo(items: List<T>, textOf: (T) -> String): JComboBox<T> {
        @Suppress("UNCHECKED_CAST")
        val combo = JComboBox<T>((items as List<Any?>).toTypedArray() as Array<T>)
        combo.renderer = SimpleListRenderer(textOf)
        return combo
    }

    /** An empty list whose items are shown as the text the function gives for them. */
    fun <T> simpleList(textOf: (T) -> String): JBList<T> = JBList<T>().apply { cellRenderer = SimpleListRenderer(textOf) }

    /** A toolbar-style button with an icon that runs action when clicked. */
    fun actionIconButton(icon: Icon, action: () -> Unit): RdActionButton {
        val anAction = object : AnAction(null, null, icon) {
            override fun actionPerformed(e: AnActionEvent?) = action()
        }
        return RdActionButton(anAction, anAction.templatePresentation, ActionPlaces.UNKNOWN, JBUI.size(22))
    }

    /** A flat icon that runs action when clicked. */
    fun iconButton(icon: Icon, action: () -> Unit): JComponent = JButton(icon).apply {
        isBorderPainted = false
        isContentAreaFilled = false
        isFocusable = false
        preferredSize = Dimension(icon.iconWidth + JBUI.scale(4), icon.iconHeight + JBUI.scale(4))
        addActionListener { action() }
    }

    /** Adds the dialog buttons to a pane laid out with one column per button. */
    fun fillActionPane(pane: JPanel, vararg buttons: JComponent) {
        buttons.forEach { pane.add(it) }
    }

    fun label(text: String): JLabel = JLabel(text)
}
