/*
 * A checked tree table of the elements of a refactoring's selection collection, each element's children under it: a check box
 * bound to each element's "included", its icon and text under the collection's description, and an optional second column over
 * the element's tree node (the element is its user object).
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdListViewModelElement
import com.jetbrains.rider.model.refactorings.RdListViewModelElementWithChildren
import com.jetbrains.rider.model.refactorings.RdSelectionCollection
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer

/** The check box of a node's element: its "included", which the user changes while the element is enabled. */
private object IncludedColumn : ColumnInfo<DefaultMutableTreeNode, Boolean>("") {
  override fun valueOf(item: DefaultMutableTreeNode) = (item.userObject as RdListViewModelElement).included.valueOrDefault(false)
  override fun getColumnClass(): Class<*> = java.lang.Boolean::class.java
  override fun isCellEditable(item: DefaultMutableTreeNode) = (item.userObject as RdListViewModelElement).enabled.valueOrDefault(true)
  override fun setValue(item: DefaultMutableTreeNode, value: Boolean) = (item.userObject as RdListViewModelElement).included.set(value)
}

private fun node(element: RdListViewModelElement): DefaultMutableTreeNode =
  DefaultMutableTreeNode(element).apply { (element as? RdListViewModelElementWithChildren)?.children?.forEach { add(node(it)) } }

class RefactoringsList(
  private val iconHost: IconHost,
  lifetime: Lifetime,
  collection: RdSelectionCollection,
  secondColumn: ColumnInfo<DefaultMutableTreeNode, Boolean>? = null
) : TreeTable(ListTreeTableModelOnColumns(DefaultMutableTreeNode().apply { collection.modelElements.forEach { add(node(it)) } },
  listOfNotNull(IncludedColumn, TreeColumnInfo(collection.description), secondColumn).toTypedArray())) {

  init {
    setRootVisible(false)
    TreeUtil.expandAll(tree)
    columnModel.getColumn(0).maxWidth = 30
    tree.cellRenderer = object : DefaultTreeCellRenderer() {
      override fun getTreeCellRendererComponent(tree: JTree?, value: Any?, isSelected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): Component {
        val label = super.getTreeCellRendererComponent(tree, null, isSelected, expanded, leaf, row, hasFocus) as JLabel
        val element = (value as DefaultMutableTreeNode).userObject as RdListViewModelElement
        label.text = element.text.initialText + element.additionalText.valueOrDefault("").let { if (it.isEmpty()) "" else "  $it" }
        label.icon = element.icon?.let { iconHost.toIdeaIcon(it) }
        label.toolTipText = element.tooltip.valueOrDefault("").ifEmpty { null }
        return label
      }
    }
    for (node in (tableModel.root as DefaultMutableTreeNode).depthFirstEnumeration()) {
      val element = (node as DefaultMutableTreeNode).userObject as? RdListViewModelElement ?: continue
      element.included.advise(lifetime) { repaint() }
      element.enabled.advise(lifetime) { repaint() }
    }
  }
}
