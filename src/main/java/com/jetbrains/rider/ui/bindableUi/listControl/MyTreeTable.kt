/*
 * Builds a table whose columns are drawn by a tree renderer over the same tree-table model, so
 * tree rows and table rows line up. The tree and the table share one selection object: the tree
 * uses it directly and the table uses its list-selection view. Grid lines and cell gaps are
 * removed.
 */
package com.jetbrains.rider.ui.bindableUi.listControl

import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.Dimension

import javax.swing.JTable
import javax.swing.JTree
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.tree.TreeSelectionModel

class MyTreeTable(treeTableModel: MyAbstractTreeTableModel, lifetime: Lifetime, project: Project) : JTable() {

   private val tree: MyAbstractTreeTableModel.MyTreeTableCellRenderer

   init {
      tree = MyAbstractTreeTableModel.MyTreeTableCellRenderer(this, treeTableModel, lifetime, project)
      tree.setRootVisible(false)
      setModel(MyAbstractTreeTableModel.MyTreeTableModelAdapter(treeTableModel, tree))
      val selectionModel: MyAbstractTreeTableModel.MyTreeTableSelectionModel =
         MyAbstractTreeTableModel.MyTreeTableSelectionModel()
      // The tree and the table are handed the same selection object, so both read and write one
      // selection state.
      tree.setSelectionModel(selectionModel as TreeSelectionModel)
      setSelectionModel(selectionModel.getListSelectionModel())
      // Columns that report RdListTreeTableModel as their class are painted by the tree. They are
      // edited through a cell editor that wraps that same tree and this table.
      setDefaultRenderer(RdListTreeTableModel::class.java as Class<out Any>, tree as TableCellRenderer)
      setDefaultEditor(
         RdListTreeTableModel::class.java as Class<out Any>, MyAbstractTreeTableModel.MyTreeTableCellEditor(
            tree as JTree,
            this as JTable
         ) as TableCellEditor
      )
      setShowGrid(false)
      setIntercellSpacing(Dimension(0, 0))
   }
}
