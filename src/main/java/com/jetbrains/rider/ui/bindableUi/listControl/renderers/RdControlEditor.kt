/*
 * Cell editor for both tables and trees. On every edit request it builds a fresh RdPanelRenderer
 * sized to the cell's bounds and returns the component rendered for the cell's control.
 * Non-control content is replaced by an empty BeSpacer, and a null component becomes an "Error"
 * label.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.util.ui.AbstractTableCellEditor
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeSpacer
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellEditor

class RdControlEditor(val iconHost: IconHost,
                      var lifetime: Lifetime,
                      val project: Project) : AbstractTableCellEditor(), TreeCellEditor {

    override fun getTreeCellEditorComponent(tree: JTree?, value: Any?, isSelected: Boolean, expanded: Boolean, leaf: Boolean, row: Int): Component {

        // The tree value must be a DefaultMutableTreeNode; its user object is the grid line and
        // may be null.
        val content = (value as DefaultMutableTreeNode).userObject as BeTreeGridLine?
        val area = tree?.getRowBounds(row)

        // A node with no grid line gets an empty panel, and no renderer is built.
        if (content == null) return JPanel()

        val renderer = RdPanelRenderer(iconHost, lifetime, project)
        renderer.bounds = area

        return renderer.reset(content as? BeControl ?: BeSpacer(), true, isSelected, true, tree) ?: JLabel("Error")
    }

    override fun getCellEditorValue(): Any {
        // Returns a fixed string whatever the cell contains.
        return "Value"
    }

    override fun getTableCellEditorComponent(table: JTable?,
                                             content: Any?,
                                             isSelected: Boolean,
                                             row: Int,
                                             column: Int): Component {

        // The rectangle includes the cell's spacing because the third argument is true.
        val area = table?.getCellRect(row, column, true)

        val renderer = RdPanelRenderer(iconHost, lifetime, project)
        renderer.bounds = area

        return renderer.reset(content as? BeControl ?: BeSpacer(), true, isSelected, true, table) ?: JLabel("Error")
    }
}
