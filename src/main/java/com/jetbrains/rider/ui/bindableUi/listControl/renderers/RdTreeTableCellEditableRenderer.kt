/*
 * Renders a tree-table line through one shared RdPanelRenderer, for both the tree column and the
 * other table cells. It passes true as reset's fourth argument, where RdTreeTableCellRenderer
 * passes false. Every call reloads that single renderer from the model, calls resetCounters, and
 * returns the same renderer object.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Component
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer

class RdTreeTableCellEditableRenderer(
    val iconHost: IconHost,
    val lifetime: Lifetime,
    val project: Project
) : DefaultTableCellRenderer(), TreeCellRenderer {
    /**
     * One instance serves every cell, so only the state from the latest reset is valid.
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
        // Throws if value is not a DefaultMutableTreeNode or if its user object is of another
        // type. A null user object yields an empty JPanel instead.
        val lineNode = (value as DefaultMutableTreeNode).userObject as BeTreeGridLine?
        return if (lineNode != null) {
            // Only the line's first column element is drawn in the tree column. An empty
            // columnElements list would throw here.
            renderer.reset(lineNode.columnElements[0], true, isSelected, true, tree)
            renderer.resetCounters()
            renderer
        } else {
            JPanel()
        }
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
        renderer.reset(value as BeControl, true, isSelected, true, rdTreeTable)
        renderer.resetCounters()
        return renderer
    }
}
