/*
 * On every list selection change, copies the id of the option on the selected tree-table row into
 * the page content's selectedItemId.
 */
package com.jetbrains.rider.settings.tree

import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rider.model.CodeStylePageContent

import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import javax.swing.tree.DefaultMutableTreeNode

class TreeListSelectionListener(private val treeTable: TreeTable, private val content: CodeStylePageContent) : ListSelectionListener {
    override fun valueChanged(e: ListSelectionEvent) {
        val selectedRow = treeTable.selectedRow
        // A row of -1 means nothing is selected, so the stored id is kept.
        if (selectedRow == -1)
            return

        // Rows resolve through tree paths; nodes that are not CodeStyleTreeNode leave
        // selectedItemId unchanged.
        val lastPathComponent = treeTable.tree.getPathForRow(selectedRow)?.lastPathComponent as? DefaultMutableTreeNode
        if (lastPathComponent is CodeStyleTreeNode) {
            val newSelectedItemId = lastPathComponent.model.id
            content.selectedItemId.set(newSelectedItemId)
        }
    }
}
