/*
 * Supplies one column of a tree table whose rows are tree nodes. Every cell in the column shares
 * the renderer passed in at construction. valueOf picks the cell value for this column's index
 * from a grid line, and the editor is built fresh for each request.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeColumnDefinition
import com.jetbrains.rider.model.uiautomation.BeSpacer
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdControlEditor
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdTreeTableCellRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode

class RdListColumn(
    private val lifetime: Lifetime,
    val project: Project,
    private val renderer: RdTreeTableCellRenderer,
    val iconHost: IconHost,
    val rdColumnDefinition: BeColumnDefinition,
    private val index: Int
) : ColumnInfo<Any, Any>(rdColumnDefinition.columnName) {

    /**
     * Every instance reports TreeTableModel as its column class, which is the type IntelliJ's tree
     * table checks to find the column that draws the tree.
     */
    override fun getColumnClass(): Class<*> {
        return TreeTableModel::class.java
    }

    override fun getRenderer(item: Any?): TableCellRenderer? {
        return renderer
    }

    override fun getEditor(item: Any?): TableCellEditor? {
        // A new editor is built on each call, sharing this column's lifetime, project and icon
        // host.
        return RdControlEditor(iconHost, lifetime, project)
    }

    /**
     * getEditor never returns null, so every cell in this column counts as editable.
     */
    override fun isCellEditable(item: Any?): Boolean {
        return getEditor(item) != null
    }

    /**
     * Rows must be DefaultMutableTreeNode, or the cast throws. For a grid line with 2 column
     * elements, index 1 gives the second element and index 3 gives a new BeSpacer. Any other user
     * object is returned unchanged.
     */
    override fun valueOf(o: Any): Any? {
        val node = o as DefaultMutableTreeNode
        val userObject = node.userObject
        if (userObject is BeTreeGridLine) {
            if (userObject.columnElements.count() <= index) {
                return BeSpacer()
            }
            return userObject.columnElements[index]
        }

        return node.userObject
    }
}
