/*
 * Draws tree-table cells with one shared RdPanelRenderer and passes false as reset's fourth
 * argument. In the tree column, a DefaultMutableTreeNode's BeTreeGridLine supplies its first
 * column element. In the other cells, the value itself must be a BeControl. Every call resets the
 * shared renderer, calls resetCounters, and returns that same object.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer

class RdTreeTableCellRenderer(
    val iconHost: IconHost,
    val lifetime: Lifetime,
    val project: Project
) : DefaultTableCellRenderer(), TreeCellRenderer {
    /**
     * Shared across all cells, so each get...Component call must reset it before returning it.
     */
    val renderer = RdPanelRenderer(iconHost, lifetime, project)

    override fun getTreeCellRendererComponent(
        tree: JTree?,
        value: Any?,
        isSelected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ): Component {
        // A value that is not a node, or a user object that is not a line, throws a
        // ClassCastException. A null user object renders as an empty JPanel.
        val lineNode = (value as DefaultMutableTreeNode).userObject as BeTreeGridLine?
        return if (lineNode != null) {
            // columnElements needs at least one entry, or indexing throws.
            renderer.reset(lineNode.columnElements[0], true, isSelected, false, tree)
            renderer.resetCounters()
            renderer
        } else {
            JPanel()
        }
    }

    /**
     * Copies c's background at call time onto an opaque wrapper, so any part of the panel that c
     * does not cover paints in the same color. Later background changes on c do not carry over.
     */
    fun wrap(c: JComponent): JPanel {
        val panel = JBUI.Panels.simplePanel(c)
        panel.isOpaque = true
        panel.background = c.background
        return panel
    }

    override fun getTableCellRendererComponent(
        rdTreeTable: JTable?,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component {
        // value must be a BeControl, or the cast throws.
        renderer.reset(value as BeControl, true, isSelected, false, rdTreeTable)
        renderer.resetCounters()
        return renderer
    }
}
