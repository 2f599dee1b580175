/*
 * Small static helpers for Swing views: sizing components, building menu items and panels, and
 * rebinding key strokes. The key-stroke helpers put a named entry in the component's focused input
 * map and an action under that name in its action map. The list popup helper builds on that
 * binding to open a menu under the current selection.
 */
package com.jetbrains.rider.ui

import com.intellij.openapi.actionSystem.ActionPopupMenu
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Color
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.KeyStroke

/** Helpers for building Swing views. */
class RiderUI {
    companion object {
        fun menuItem(text: String, icon: Icon?, action: () -> Unit): JMenuItem =
            JMenuItem(text, icon).apply { addActionListener { action() } }

        fun getHeaderBackgroundColor(): Color = UIUtil.getPanelBackground()

        /**
         * Height is set on preferred, minimum and maximum sizes so layouts cannot stretch it,
         * while each width stays as it was; with scale, 24 becomes 48 on a 2x screen.
         */
        fun setHeight(component: JComponent, height: Int, scale: Boolean = false) {
            val h = if (scale) JBUI.scale(height) else height
            component.preferredSize = Dimension(component.preferredSize.width, h)
            component.minimumSize = Dimension(component.minimumSize.width, h)
            component.maximumSize = Dimension(component.maximumSize.width, h)
        }

        /**
         * Width counterpart of setHeight: all three sizes get the width and keep their heights.
         */
        fun setWidth(component: JComponent, width: Int, scale: Boolean = false) {
            val w = if (scale) JBUI.scale(width) else width
            component.preferredSize = Dimension(w, component.preferredSize.height)
            component.minimumSize = Dimension(w, component.minimumSize.height)
            component.maximumSize = Dimension(w, component.maximumSize.height)
        }

        fun borderPanel(init: BorderLayoutPanel.() -> Unit): BorderLayoutPanel = BorderLayoutPanel().apply(init)

        /**
         * Binds the key strokes to action while the component has focus, replacing what they did
         * before. A stroke may carry a prefix naming the binding it replaces ("jlist:RIGHT").
         */
        fun JComponent.overrideKeyStroke(vararg keyStrokes: String, action: () -> Unit) {
            for (key in keyStrokes) {
                // The prefix is cut off before parsing, so "jlist:RIGHT" parses as "RIGHT"; a key
                // without a colon is used whole, and an unparsable one throws.
                val stroke = KeyStroke.getKeyStroke(key.substringAfter(':')) ?: throw IllegalArgumentException("Bad key stroke: $key")
                // The action name comes from the stroke alone, so binding the same stroke again on
                // a component replaces the earlier action.
                val name = "RiderUI.override:${key.substringAfter(':')}"
                getInputMap(JComponent.WHEN_FOCUSED).put(stroke, name)
                actionMap.put(name, object : AbstractAction() {
                    override fun actionPerformed(e: ActionEvent?) = action()
                })
            }
        }

        /**
         * Distinct JVM name, since this and the extension above would otherwise compile to the
         * same signature.
         */
        @JvmName("overrideKeyStrokeOf")
        fun overrideKeyStroke(component: JComponent, vararg keyStrokes: String, action: () -> Unit) =
            component.overrideKeyStroke(*keyStrokes, action = action)

        /** Shows the popup the function makes for the selected items when the key stroke is pressed in the list. */
        fun <T> JList<T>.addKeyboardPopupHandler(keyStroke: String, createPopup: (List<T>) -> JPopupMenu?) {
            overrideKeyStroke(keyStroke) {
                val items = selectedValuesList
                // With nothing selected no popup is built.
                if (items.isEmpty()) return@overrideKeyStroke
                val menu = createPopup(items) ?: return@overrideKeyStroke
                // selectedIndex is the lowest selected row, so the menu opens just below it, or at
                // the list's corner when that row has no bounds.
                val bounds = getCellBounds(selectedIndex, selectedIndex)
                menu.show(this, bounds?.x ?: 0, bounds?.let { it.y + it.height } ?: 0)
            }
        }

        /** Shows the action popup menu when the key stroke is pressed in the component. */
        fun addKeyboardPopupHandler(component: JComponent, keyStroke: String, createMenu: () -> ActionPopupMenu) {
            component.overrideKeyStroke(keyStroke) {
                // The menu opens at the component's top-left corner.
                createMenu().component.show(component, 0, 0)
            }
        }
    }
}
