/*
 * Builds a Swing tree table for a BeTreeGrid view model and keeps it in step with the model's
 * reactive collections for the given lifetime. bind makes one column per column definition and
 * hangs the top-level grid lines under a hidden root node. It subscribes to additions and removals
 * at every level, so nodes are inserted, removed and reported to the table model as the
 * collections change. Selection, expansion and checkbox toggles flow back into the grid lines'
 * properties, and a double click fires a line's signal. Column widths and row height are measured
 * over all rows when the table is added to a hierarchy, and again for the changed row after each
 * top-level change.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.intellij.ui.ClickListener
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.speedSearch.SpeedSearchSupply
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.ui.treeStructure.treetable.TreeTableCellRenderer
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeTreeGrid
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.FirstColumnEditor
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdControlEditor
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdTreeTableCellEditableRenderer
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdTreeTableCellRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.AddRemove
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.awt.Dimension
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.awt.event.MouseEvent

import javax.swing.JComponent
import javax.swing.ListSelectionModel
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener
import javax.swing.event.TreeWillExpandListener
import javax.swing.event.TreeExpansionEvent
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

/**
 * ViewBinder for BeTreeGrid; iconHost and project are handed to every renderer and editor it
 * creates, and project also selects the ViewRegistry used for cell update hooks.
 */
class TreeGridViewControl(private val iconHost: IconHost, private val project: Project) : ViewBinder<BeTreeGrid> {
  override fun bind(viewModel: BeTreeGrid, lifetime: Lifetime): JComponent {
    // One renderer and one editor serve the tree column and are also passed to the sizing and
    // click handling code, so they are shared by all rows.
    val renderer = RdTreeTableCellRenderer(iconHost, lifetime, project)
    val editor = RdControlEditor(iconHost, lifetime, project)

    // Column i of the table is built from definition i; the sizing methods rely on this order when
    // they cast columnInfos back to RdListColumn to read each column's size mode.
    val infos = viewModel.columnDefinitions.mapIndexed { index, definition ->
      RdListColumn(lifetime, project, renderer, iconHost, definition, index) }.toTypedArray<ColumnInfo<Any, Any>>()

    // The root node carries no user object and is never shown, because both the tree and the
    // tree-column renderer hide the root; every top-level grid line becomes one of its children.
    val model = DefaultMutableTreeNode(null)
    val myTreeTableColumns = ListTreeTableModelOnColumns(model, infos)

    val myTreeTable = object : TreeTable(myTreeTableColumns) {
      override fun createTableRenderer(treeTableModel: TreeTableModel): TreeTableCellRenderer {
        val tableRenderer = super.createTableRenderer(treeTableModel)
        UIUtil.setLineStyleAngled(tableRenderer)
        tableRenderer.isRootVisible = false
        return tableRenderer
      }

      // A row with no tree path gets the default renderer. When any top-level element can have
      // children, column 0 keeps the default tree renderer so expand handles and angled lines are
      // drawn; otherwise the column's own renderer for the node is used, falling back to the
      // default when it returns null.
      override fun getCellRenderer(row: Int, column: Int): TableCellRenderer {
        val path = tree.getPathForRow(row) ?: return super.getCellRenderer(row, column)
        if (column == 0 && viewModel.modelElements.any { it.canHaveChildren })
          return super.getCellRenderer(row, column)

        val value = path.lastPathComponent
        return infos[column].getRenderer(value) ?: return super.getCellRenderer(row, column)
      }

      // The column's editor is looked up first, but in a grid whose top-level elements can have
      // children, column 0 always gets a new FirstColumnEditor wrapping an editable renderer,
      // built on every call.
      override fun getCellEditor(row: Int, column: Int): TableCellEditor {
        val path = tree.getPathForRow(row) ?: return super.getCellEditor(row, column)
        val value = path.lastPathComponent
        val editor = infos[column].getEditor(value) ?: super.getCellEditor(row, column)

        if (column == 0 && viewModel.modelElements.any { it.canHaveChildren })
          return FirstColumnEditor(RdTreeTableCellEditableRenderer(this@TreeGridViewControl.iconHost, lifetime, this@TreeGridViewControl.project))
        return editor
      }

      private var clickListener: ClickListener? = null

      // Runs each time the table joins a displayable hierarchy, after bind has already filled the
      // nodes, so sizing can render real rows with the table's font; removeNotify takes the
      // listeners off again, so a table shown again has one of each.
      override fun addNotify() {
        super.addNotify()
        expandTree(viewModel)
        setInitialCellsSizes(this, renderer, viewModel)
        clickListener = setupMouseListener(this, viewModel.modelElements.any { it.canHaveChildren }, renderer, editor)
      }

      override fun removeNotify() {
        tree.removeTreeWillExpandListener(listener)
        clickListener?.uninstall(this)
        super.removeNotify()
      }
    }

    // Checked grids allow selecting many ranges of rows, so one key press can toggle several rows;
    // other grids select a single row.
    myTreeTable.selectionMode = if (viewModel.isChecked) ListSelectionModel.MULTIPLE_INTERVAL_SELECTION else ListSelectionModel.SINGLE_SELECTION
    fillRootNodes(model, viewModel, lifetime, myTreeTable)
    val tree = myTreeTable.tree

    // Only top-level elements are checked here; the add handler below updates this flag as
    // elements arrive.
    var hasChildren = viewModel.modelElements.any { it.canHaveChildren }
    tree.showsRootHandles = hasChildren
    myTreeTable.setExpandableItemsEnabled(hasChildren)

    tree.cellRenderer = renderer
    tree.cellEditor = editor
    myTreeTable.columnModel.getColumn(0)
    tree.isRootVisible = false
    // A row height of zero makes the JTree ask the renderer for each row's height instead of using
    // one fixed height.
    tree.rowHeight = 0
    setupKeyListener(myTreeTable, myTreeTable)

    // Each changed path of the event sets its line's isSelected to whether that path was added to
    // or removed from the selection.
    tree.addTreeSelectionListener(object : TreeSelectionListener {
      override fun valueChanged(e: TreeSelectionEvent) = e.paths.forEach { path ->
        val modelNode = (path.lastPathComponent as? DefaultMutableTreeNode) ?: return@forEach
        val gridLine = modelNode.userObject as BeTreeGridLine
        gridLine.isSelected.set(e.isAddedPath(path))
      }
    })

    // On Add the new line gets a node at the same index under the root, a subscription to its own
    // children and cell update hooks, and is expanded when its isExpanded is true. On Remove only
    // the node at that index is dropped. The table model is told of just that node, so the other
    // rows keep their expansion and selection.
    viewModel.modelElements.adviseAddRemove(lifetime) { op, index, property ->
      val rootNode = tree.model.root as DefaultMutableTreeNode
      tree.isRootVisible = false

      if (op == AddRemove.Add) {
        hasChildren = property.canHaveChildren
        // The handles are only ever switched on here, so once any added element can have children,
        // the root handles stay on even after it is removed.
        tree.showsRootHandles = tree.showsRootHandles || hasChildren
        myTreeTable.setExpandableItemsEnabled(tree.showsRootHandles || hasChildren)
        val newNode = DefaultMutableTreeNode(property)
        myTreeTableColumns.insertNodeInto(newNode, rootNode, index)
        // the hidden root is a leaf while the grid is empty, and a leaf root is not expanded
        tree.expandPath(TreePath(rootNode))
        fillChildren(newNode, property, lifetime, myTreeTable)
        processSingleCellUpdate(property, lifetime, myTreeTable)
        if (property.isExpanded.valueOrDefault(false))
          myTreeTable.tree.expandPath(TreePath(newNode.path))
      }
      else {
        myTreeTableColumns.removeNodeFromParent(rootNode.getChildAt(index) as DefaultMutableTreeNode)
      }

      // The row of the line now at index, if there is one, is measured to adjust widths and height.
      tree.revalidate()
      if (index < rootNode.childCount)
        adjustCellsSizes(tree.treeTable, renderer, tree.getRowForPath(TreePath((rootNode.getChildAt(index) as DefaultMutableTreeNode).path)))
    }

    setupUpdateHandler(myTreeTable, viewModel.modelElements, lifetime)

    // The viewport asks for 400 pixels by five rows at the current row height; the pane itself
    // never shrinks below 400 by 300.
    myTreeTable.preferredScrollableViewportSize = Dimension(400, myTreeTable.rowHeight * 5)
    val pane = JBScrollPane(myTreeTable)
    pane.minimumSize = Dimension(400, 300)
    pane.border = JBUI.Borders.empty()
    return pane
  }

  /**
   * Installs the expansion listener on the table's tree.
   */
  fun TreeTable.expandTree(viewModel: BeTreeGrid) {
    tree.addTreeWillExpandListener(listener)
  }

  /**
   * One listener serves every tree, so the one added can be removed again. Before the tree expands
   * or collapses a node, the listener writes the new state to the line's isExpanded; nodes whose
   * user object is not a grid line are ignored.
   */
  val listener: TreeWillExpandListener = object : TreeWillExpandListener {
      override fun treeWillCollapse(event: TreeExpansionEvent) {
        val modelNode = event.path.lastPathComponent as? DefaultMutableTreeNode ?: return
        val gridLine = modelNode.userObject as? BeTreeGridLine ?: return
        gridLine.isExpanded.set(false)
      }

      override fun treeWillExpand(event: TreeExpansionEvent) {
        val modelNode = event.path.lastPathComponent as? DefaultMutableTreeNode ?: return
        val gridLine = modelNode.userObject as? BeTreeGridLine ?: return
        gridLine.isExpanded.set(true)
      }
    }

  /**
   * Hands every top-level element to fillChildren, with the given root node as the parent node,
   * and returns that same root node.
   */
  private fun fillRootNodes(model: DefaultMutableTreeNode, grid: BeTreeGrid, lifetime: Lifetime, treeTable: TreeTable): DefaultMutableTreeNode {
    grid.modelElements.forEach { fillChildren(model, it, lifetime, treeTable) }
    return model
  }

  /**
   * Controls that are not BeTreeGridLine have no children to follow. For a grid line, each added
   * child gets a node at the same index, its own children are followed by recursion, and its cells
   * get update hooks.
   */
  private fun fillChildren(newNode: DefaultMutableTreeNode, gridLine: BeControl, lifetime: Lifetime, treeTable: TreeTable) {
    if (gridLine !is BeTreeGridLine)
      return

    gridLine.children.adviseAddRemove(lifetime) { op, index, property ->
      if (op == AddRemove.Add) {
        val newChildNode = DefaultMutableTreeNode(property)
        (treeTable.tableModel as ListTreeTableModelOnColumns).insertNodeInto(newChildNode, newNode, index)
        fillChildren(newChildNode, property, lifetime, treeTable)
        // When the parent line is expanded, its row is found from its node path and expanded again
        // so the new child is visible.
        if (gridLine.isExpanded.valueOrDefault(false)) {
          val rowForPath = treeTable.tree.getRowForPath(TreePath(newNode.path))
          treeTable.tree.expandRow(rowForPath)
        }

        val treeGridLineChild = property as? BeTreeGridLine
        if (treeGridLineChild != null) {
          processSingleCellUpdate(treeGridLineChild, lifetime, treeTable)
          if (treeGridLineChild.isExpanded.valueOrDefault(false))
            treeTable.tree.expandPath(TreePath(newChildNode.path))
        }
      }
      else
        (treeTable.tableModel as ListTreeTableModelOnColumns).removeNodeFromParent(newNode.getChildAt(index) as DefaultMutableTreeNode)
      treeTable.tree.revalidate()
    }
  }

  fun setupUpdateHandler(myTreeTable: TreeTable, elements: List<BeTreeGridLine>, lifetime: Lifetime) {
    for (treeGridLine in elements) {
      processSingleCellUpdate(treeGridLine, lifetime, myTreeTable)
    }
  }

  /**
   * For each column control of the line, the renderer registered for it in the project's
   * ViewRegistry gets a callback that revalidates and repaints the whole table whenever the
   * control changes during the lifetime; controls with no renderer get no callback.
   */
  fun processSingleCellUpdate(treeGridLine: BeTreeGridLine, lifetime: Lifetime, treeTable: TreeTable) {
    for (beControl in treeGridLine.columnElements) {
      val renderer = ViewRegistry.getInstance(project).getRenderer(beControl, lifetime)
      renderer?.addUpdate(beControl, lifetime) { treeTable.revalidate(); treeTable.repaint() }
    }
  }

  /**
   * Resizes columns from a single row. An auto column takes the largest of header text width plus
   * 10, the rendered cell width plus intercell spacing, and the expanded column width, and is
   * fixed to it, e.g. header 50 gives 60 and cell 80 with spacing 1 gives 81, so the column is 81
   * wide.
   */
  internal fun adjustCellsSizes(table: TreeTable, renderer: RdTreeTableCellRenderer, lastRow: Int) {

    //Adjust all columns' sizes
    val tcm = table.columnModel
    val defaultPreferredSize = table.preferredSize
    var remainingWidth = table.preferredSize.width
    var height = table.rowHeight

    val definitions = (table.tableModel as ListTreeTableModelOnColumns).columnInfos
    val autoSizeColumns =
      tcm.columns.toList().filterIndexed { i, _ -> (definitions[i] as RdListColumn).rdColumnDefinition.size.isAuto }

    val starSizeColumns = tcm.columns.toList().filterIndexed { i, _ -> (definitions[i] as RdListColumn).rdColumnDefinition.size.isStar }

    autoSizeColumns.forEach { column ->
      val columnIndex = column.modelIndex

      val headerWidth = table.getColumnName(columnIndex)?.takeIf { it.isNotEmpty() }?.let {
        table.getFontMetrics(table.font).stringWidth(it) + 10
      } ?: 0

      val value = table.getValueAt(lastRow, columnIndex)
      val component = renderer.getTableCellRendererComponent(table, value, false, false, lastRow, columnIndex)
      height = maxOf(height, component.minimumSize.height)

      val contentsWidth = component.preferredSize.width + table.intercellSpacing.width

      val preferredWidth = maxOf(headerWidth, contentsWidth)

      val maxCellWidth = maxOf(table.getExpandedColumnWidth(columnIndex), preferredWidth)
      column.minWidth = maxCellWidth
      column.width = maxCellWidth
      column.maxWidth = maxCellWidth
      remainingWidth -= maxCellWidth
    }

    // The table's preferred width minus all auto widths is split evenly with integer division,
    // e.g. 400 - 81 = 319 over two star columns gives 159 each. Star columns get no maximum width,
    // so they can still grow.
    val columnWidth = remainingWidth / maxOf(starSizeColumns.size, 1)
    starSizeColumns.forEach { column ->
      val columnIndex = column.modelIndex
      column.preferredWidth = columnWidth
      column.minWidth = columnWidth
      column.width = columnWidth

      val value = table.getValueAt(lastRow, columnIndex)
      val component = renderer.getTableCellRendererComponent(table, value, false, false, lastRow, columnIndex)
      height = maxOf(height, component.preferredSize.height)
    }

    // The row height only grows: it starts at the current height and takes the largest minimum
    // height of auto cells and preferred height of star cells.
    table.rowHeight = height
    // Clearing the resizing column means the table's layout does not treat any column as being
    // dragged while it spreads width over the columns just set.
    table.tableHeader?.resizingColumn = null
  }

  /**
   * Same widths and height as adjustCellsSizes, but every row is measured for each auto and star
   * column instead of a single row.
   */
  internal fun setInitialCellsSizes(table: TreeTable, renderer: RdTreeTableCellRenderer, model: BeTreeGrid, cellPadding: Int = JBUI.scale(6)) {
    //Adjust all columns' sizes
    val tcm = table.columnModel
    val defaultPreferredSize = table.preferredSize
    var remainingWidth = table.preferredSize.width
    var height = table.rowHeight

    val definitions = (table.tableModel as ListTreeTableModelOnColumns).columnInfos
    val autoSizeColumns = tcm.columns.toList().filterIndexed { i, _ -> (definitions[i] as RdListColumn).rdColumnDefinition.size.isAuto }

    val starSizeColumns = tcm.columns.toList().filterIndexed { i, _ -> (definitions[i] as RdListColumn).rdColumnDefinition.size.isStar }

    autoSizeColumns.forEach { column ->
      val columnIndex = column.modelIndex

      val headerWidth = table.getColumnName(columnIndex)?.takeIf { it.isNotEmpty() }?.let {
        table.getFontMetrics(table.font).stringWidth(it) + 10
      } ?: 0

      // widest cell so far, starting from the header; stops once the table width is reached
      var maxCellWidth = headerWidth
      for (row in 0 until table.rowCount) {
        val value = table.getValueAt(row, columnIndex)

        val component = renderer.getTableCellRendererComponent(table, value, false, false, row, columnIndex)
        height = maxOf(height, component.minimumSize.height)

        val contentsWidth = component.preferredSize.width + table.intercellSpacing.width

        val preferredWidth = maxOf(maxCellWidth, contentsWidth)

        maxCellWidth = maxOf(table.getExpandedColumnWidth(columnIndex), preferredWidth)

        // E.g. with a preferred table width of 400, a cell measuring 420 ends the scan, so later
        // rows of this column add nothing to the height either.
        if (maxCellWidth >= defaultPreferredSize.width)
          break
      }

      column.minWidth = maxCellWidth
      column.width = maxCellWidth
      column.maxWidth = maxCellWidth
      remainingWidth -= maxCellWidth
    }

    val columnWidth = remainingWidth / maxOf(starSizeColumns.size, 1)
    starSizeColumns.forEach { column ->
      val columnIndex = column.modelIndex
      column.preferredWidth = columnWidth
      column.minWidth = columnWidth
      column.width = columnWidth

      for (row in 0 until table.rowCount) {
        val value = table.getValueAt(row, columnIndex)
        val component = renderer.getTableCellRendererComponent(table, value, false, false, row, columnIndex)
        height = maxOf(height, component.preferredSize.height)
      }
    }

    table.rowHeight = height
    table.tableHeader?.resizingColumn = null
  }

  /**
   * Space toggles the selected column of every selected row, then the event is consumed and the
   * table repainted. When toggle returns false for a row, the handler returns without consuming or
   * repainting, so rows already toggled keep their change and later rows are skipped.
   */
  private fun setupKeyListener(table: TreeTable, component: JComponent): KeyListener {
    val listener = object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) {
        val treeGrid = table.tree
        if (isToggleEvent(e, component)) {
          treeGrid.selectionPaths?.forEach {
            val modelNode = it.lastPathComponent as? DefaultMutableTreeNode ?: return@forEach
            if (!toggle(table, modelNode))
              return
          }
          e.consume()
          table.repaint()
        }
      }
    }
    component.addKeyListener(listener)
    return listener
  }

  /**
   * Space counts as a toggle only when SpeedSearchSupply reports no supply for the component, so
   * typing a space into a speed search does not flip checkboxes.
   */
  fun isToggleEvent(e: KeyEvent, mainComponent: JComponent): Boolean {
    return e.keyCode == KeyEvent.VK_SPACE && SpeedSearchSupply.getSupply(mainComponent) == null
  }

  /**
   * The table's selected column indexes the line's columnElements, so table columns must match
   * column elements one to one. A checkbox is flipped. In a nested grid, the first item holding a
   * checkbox is flipped, with null read as false. Returns false when the node is not a grid line
   * or the nested grid has no checkbox, and true for any other control, which is left unchanged.
   */
  private fun toggle(table: TreeTable, modelNode: DefaultMutableTreeNode): Boolean {
    val selectedColumn = table.selectedColumn
    val gridLine = modelNode.userObject as? BeTreeGridLine ?: return false
    val beControl = gridLine.columnElements[selectedColumn]
    if (beControl is BeCheckbox) {
      beControl.property.value = !beControl.property.value!!
      return true
    }

    if (beControl is BeGrid) {
      val element = beControl.items.valueOrNull?.firstOrNull { it.content is BeCheckbox }
      val beCheckbox: BeCheckbox = element?.content as? BeCheckbox ?: return false
      beCheckbox.property.value = !(beCheckbox.property.value ?: false)
      table.revalidate()
      table.repaint()
      return true
    }
    return true
  }

  /**
   * Clicks outside any cell are not handled. In a grid whose top-level elements can have children,
   * a single click on column 0 where a renderer component is found is always claimed; it is
   * consumed and repainted only when toggle succeeds and that component is a JBCheckBox.
   */
  private fun setupMouseListener(table: JComponent, hasChildren: Boolean, renderer: RdTreeTableCellRenderer, editor: RdControlEditor): ClickListener {
    val listener = object : ClickListener() {
      override fun onClick(e: MouseEvent, clickCount: Int): Boolean {
        val treeTable = e.source as TreeTable
        val row = treeTable.rowAtPoint(e.point)
        val column = treeTable.columnAtPoint(e.point)

        return if (row >= 0 && column >= 0) {
          val path = treeTable.tree.getPathForRow(row)
          val modelNode = path.lastPathComponent as? DefaultMutableTreeNode ?: return false

          val deepestRendererComponentAt = treeTable.tree.getDeepestRendererComponentAt(e.x, e.y)
          val rowBounds = treeTable.tree.getRowBounds(row)
          deepestRendererComponentAt?.bounds = rowBounds
          // a single click on the tree column of a tree with expandable rows toggles the row
          if ((deepestRendererComponentAt != null && column == 0) && hasChildren && clickCount == 1) {
            if (toggle(treeTable, modelNode))
              if (deepestRendererComponentAt is JBCheckBox) {
                e.consume()
                treeTable.repaint()
              }
            return true
          }

          // Any even click count above one fires the line's signal, e.g. counts 2 and 4 fire it
          // but 3 does not.
          if (clickCount > 1 && clickCount % 2 == 0) {
            (modelNode.userObject as? BeTreeGridLine)?.signal?.fire() //double click
            true
          }
          else false
        }
        else false
      }
    }
    listener.installOn(table)
    return listener
  }
}
