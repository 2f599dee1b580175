/*
 * Provides Swing tree-table support for a grid described by a BeTreeGrid. The abstract model keeps
 * TreeModelListeners in an EventListenerList, and all of its protected fire methods pass through
 * one dispatcher. MyDataModel implements the model over BeTreeGridLine nodes.
 * MyTreeTableModelAdapter maps the tree's visible rows to table rows, so a JTree and a JTable
 * share one row numbering. The renderer paints that JTree shifted to the row being drawn, and the
 * editor forwards mouse clicks to the tree. The private builders make a separate
 * ListTreeTableModel from the same data, wrapping each line in a DefaultMutableTreeNode.
 */
package com.jetbrains.rider.ui.bindableUi.listControl

import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.treetable.ListTreeTableModel
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeTreeGrid
import com.jetbrains.rider.model.uiautomation.BeTreeGridLine
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.event.MouseEvent
import java.util.EventObject
import javax.swing.AbstractCellEditor
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListSelectionModel
import javax.swing.event.EventListenerList
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.table.AbstractTableModel
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeSelectionModel
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

abstract class MyAbstractTreeTableModel() : RdListTreeTableModel {

    /**
     * Event-type codes passed from the fire methods to fireTreeModelEvent to choose which
     * TreeModelListener callback is invoked.
     */
    companion object {
        private val CHANGED = 0
        private val INSERTED = 1
        private val REMOVED = 2
        private val STRUCTURE_CHANGED = 3
    }

    /**
     * Holds the listeners registered by addTreeModelListener. fireTreeModelEvent reads the same
     * list, so a listener removed here is no longer notified.
     */
    protected var listenerList: EventListenerList = EventListenerList();


    /**
     * A node counts as a leaf exactly when the subclass's getChildCount reports zero children, so
     * leaf status follows the live child list.
     */
    override fun isLeaf(node: Any): Boolean {
        return getChildCount(node) == 0
    }

    override fun valueForPathChanged(path: TreePath, newValue: Any) {
        // nothing here
    }


    override fun getIndexOfChild(parent: Any, child: Any): Int {
        return 0
    }

    override fun addTreeModelListener(l: javax.swing.event.TreeModelListener) {
        listenerList.add(javax.swing.event.TreeModelListener::class.java, l)
    }

    override fun removeTreeModelListener(l: javax.swing.event.TreeModelListener) {
        listenerList.remove(javax.swing.event.TreeModelListener::class.java, l)
    }

    /**
     * Builds one TreeModelEvent and hands it to every registered TreeModelListener. A type code
     * that matches none of the four constants notifies nobody.
     */
    private fun fireTreeModelEvent(type: Int, source: Any, path: Array<Any>, childIndices: IntArray,
                                   children: Array<Any>) {
        // Guaranteed to return a non-null array
        val listeners = listenerList.getListenerList()
        val tme = TreeModelEvent(source, path, childIndices, children)
        // Process the listeners last to first, notifying
        // those that are interested in this event
        var i = listeners.size - 2
        while (i >= 0) {
            // The identity check skips pairs registered under other listener classes, so the cast
            // at i+1 only ever sees a TreeModelListener.
            if (listeners[i] === javax.swing.event.TreeModelListener::class.java) {
                if (type == CHANGED) {
                    (listeners[i + 1] as TreeModelListener).treeNodesChanged(tme)
                } else if (type == INSERTED) {
                    (listeners[i + 1] as TreeModelListener).treeNodesInserted(tme)
                } else if (type == REMOVED) {
                    (listeners[i + 1] as TreeModelListener).treeNodesRemoved(tme)
                } else if (type == STRUCTURE_CHANGED) {
                    (listeners[i + 1] as TreeModelListener).treeStructureChanged(tme)
                }
            }
            i -= 2
        }
    }

    /**
     * The four fire helpers differ only in the type code they forward, so subclasses choose the
     * callback by which helper they call.
     */
    protected fun fireTreeNodesChanged(source: Any, path: Array<Any>, childIndices: IntArray,
                                       children: Array<Any>) {
        fireTreeModelEvent(CHANGED, source, path, childIndices, children)
    }

    protected fun fireTreeNodesInserted(source: Any, path: Array<Any>, childIndices: IntArray,
                                        children: Array<Any>) {
        fireTreeModelEvent(INSERTED, source, path, childIndices, children)
    }

    protected fun fireTreeNodesRemoved(source: Any, path: Array<Any>, childIndices: IntArray,
                                       children: Array<Any>) {
        fireTreeModelEvent(REMOVED, source, path, childIndices, children)
    }

    protected fun fireTreeStructureChanged(source: Any, path: Array<Any>,
                                           childIndices: IntArray, children: Array<Any>) {
        fireTreeModelEvent(STRUCTURE_CHANGED, source, path, childIndices, children)
    }

    /**
     * Exposes the tree's currently visible rows as table rows. The column metadata and cell values
     * come from treeTableModel, looked up by the node shown on each row.
     */
    class MyTreeTableModelAdapter(internal var treeTableModel: MyAbstractTreeTableModel, internal var tree: JTree) : AbstractTableModel() {

        /**
         * Expanding or collapsing a node changes how many rows the tree shows. Firing
         * table-data-changed makes the table ask again for the row count and values.
         */
        init {
            // Install a TreeExpansionListener so that the UI can be updated
            // when the tree changes expansion state.
            tree.addTreeExpansionListener(object : TreeExpansionListener {
                override fun treeExpanded(event: TreeExpansionEvent) {
                    fireTableDataChanged()
                }

                override fun treeCollapsed(event: TreeExpansionEvent) {
                    fireTableDataChanged()
                }
            })
        }

        // Wrappers, implementing TableModel interface.

        override fun getColumnCount(): Int {
            return treeTableModel.getColumnCount()
        }

        override fun getColumnName(column: Int): String {
            return treeTableModel.getColumnName(column)
        }

        override fun getColumnClass(column: Int): Class<*> {
            return treeTableModel.getColumnClass(column)
        }

        /**
         * The row count is the tree's visible row count, so collapsed children never appear as
         * table rows.
         */
        override fun getRowCount(): Int {
            return tree.getRowCount()
        }

        /**
         * The row must be within the tree's current row count, because the path found for that row
         * supplies the node.
         */
        protected fun nodeForRow(row: Int): Any {
            val treePath = tree.getPathForRow(row)
            return treePath.getLastPathComponent()
        }

        override fun getValueAt(row: Int, column: Int): Any {
            return treeTableModel.getValueAt(nodeForRow(row), column)
        }

        override fun isCellEditable(row: Int, column: Int): Boolean {
            return treeTableModel.isCellEditable(nodeForRow(row), column)
        }

        /**
         * Null values are rejected before they reach the model's setValueAt, which takes a
         * non-null value.
         */
        override fun setValueAt(value: Any?, row: Int, column: Int) {
            if (value == null) throw NullPointerException()
            treeTableModel.setValueAt(value, nodeForRow(row), column)
        }
    }


    /**
     * Always supplies the shared tree as the editor component.
     */
    class MyTreeTableCellEditor(private val tree: JTree, private val table: JTable) : AbstractCellEditor(), TableCellEditor {
        override fun getTableCellEditorComponent(table: JTable, value: Any, isSelected: Boolean, row: Int, column: Int): Component {
            return tree
        }

        /**
         * Mouse events are copied with the tree as their source and moved left by the x of the
         * cell rectangle at row 0, column 0, so the tree sees coordinates relative to its own left
         * edge. The click count is set to 2. Returning false means the table never enters edit
         * mode; the forwarded event does the work instead.
         */
        override fun isCellEditable(e: EventObject?): Boolean {
            if (e is MouseEvent) {
                val treeEvent = MouseEvent(tree, e.id, e.getWhen(), e.modifiers, e.x - table.getCellRect(0, 0, true).x, e.y, 2, e.isPopupTrigger)
                tree.dispatchEvent(treeEvent)
            }
            return false
        }

        override fun getCellEditorValue(): Any? = null
    }

    class MyTreeTableSelectionModel : DefaultTreeSelectionModel() {
        /**
         * Makes the list selection model that DefaultTreeSelectionModel keeps internally available
         * to outside code.
         */
        fun getListSelectionModel(): ListSelectionModel? = listSelectionModel

        init {
            this.listSelectionModel.addListSelectionListener(object : ListSelectionListener {
                override fun valueChanged(e: ListSelectionEvent?) {}
            })
        }
    }

    /**
     * One JTree acts as the table's renderer. It is sized to the full table height and shifted up,
     * so only the row being rendered appears inside the cell.
     */
    class MyTreeTableCellRenderer(treeTable: MyTreeTable, model: TreeModel, val lifetime: Lifetime, val project: Project) : JTree(model), TableCellRenderer {
        /**
         * Set for each cell by getTableCellRendererComponent and read by paint to choose the
         * vertical offset.
         */
        protected var visibleRow: Int = 0
        private val treeTable: MyTreeTable?

        init {
            this.treeTable = treeTable
            setRowHeight(getRowHeight())
        }

        /**
         * Only positive heights are applied. When the table's row height differs, it is updated to
         * match, which keeps tree rows and table rows aligned.
         */
        override fun setRowHeight(rowHeight: Int) {
            if (rowHeight > 0) {
                super.setRowHeight(rowHeight)
                if (treeTable != null && treeTable.getRowHeight() != rowHeight) {
                    treeTable.setRowHeight(getRowHeight())
                }
            }
        }

        /**
         * The y and h arguments are ignored: the tree is placed at the top and made as tall as the
         * whole table, so every row lies within its bounds.
         */
        override fun setBounds(x: Int, y: Int, w: Int, h: Int) {
            if (treeTable == null) throw NullPointerException()
            super.setBounds(x, 0, w, treeTable.getHeight())
        }

        override fun paint(g: Graphics) {
            // Shifting by visibleRow times the row height brings that row to the top of the cell.
            // For row 3 with a height of 20, the graphics move up 60 pixels.
            g.translate(0, -visibleRow * getRowHeight())
            super.paint(g)
        }

        /**
         * Records the row for paint and returns the tree itself as the component. The tree copies
         * the table's selection or normal colours, its enabled state and its font.
         */
        override fun getTableCellRendererComponent(table: JTable, value: Any, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
            this.visibleRow = row
            val c = this
            var background: Color? = null
            var foreground: Color? = null
            if (isSelected) {
                c.background = table.getSelectionBackground()
                c.foreground = table.getSelectionForeground()
            } else {
                c.background = table.getBackground()
                c.foreground = table.getForeground()
            }
            c.isEnabled = table.isEnabled()
            c.font = table.getFont()
            return this
        }
    }

    class RdTreeTable(treeTableModel: MyAbstractTreeTableModel, lifetime: Lifetime, project: Project) : JTable()

    /**
     * A tree model over BeTreeGridLine objects. Every node passed in is cast to BeTreeGridLine, so
     * other node types fail with ClassCastException.
     */
    class MyDataModel(val presentation: BeTreeGrid) : MyAbstractTreeTableModel() {
        private lateinit var rdLinePresentation: BeTreeGridLine

        /**
         * The first call creates a root line that holds the grid's top-level elements as its
         * children; later calls return the same root kept in rdLinePresentation.
         */
        override fun getRoot(): Any {
            if (!::rdLinePresentation.isInitialized) {
                rdLinePresentation = BeTreeGridLine(emptyList(), true)
                rdLinePresentation.children.addAll(presentation.modelElements)
            }

            return rdLinePresentation
        }

        override fun getColumnCount(): Int {
            return presentation.columnDefinitions.size
        }

        override fun getChild(parent: Any, index: Int): Any {
            return (parent as BeTreeGridLine).children[index]
        }

        override fun getChildCount(parent: Any): Int {
            return (parent as BeTreeGridLine).children.size
        }

        override fun getColumnName(column: Int): String {
            return presentation.columnDefinitions[column].columnName
        }

        /**
         * Column 0 reports RdListTreeTableModel as its class and every other column reports
         * BeControl.
         */
        override fun getColumnClass(column: Int): Class<*> {
            return if (column == 0) RdListTreeTableModel::class.java else BeControl::class.java
        }

        /**
         * Columns beyond the line's own elements give an empty string. For a line with 2 column
         * elements, column 3 yields "".
         */
        override fun getValueAt(node: Any, column: Int): Any {
            return if ((node as BeTreeGridLine).columnElements.size > column)
                node.columnElements[column]
            else
                ""
        }

        override fun isCellEditable(node: Any, column: Int): Boolean {
            return true;
        }

        override fun setValueAt(aValue: Any, node: Any, column: Int) {
        }

    }


    private fun createTreeTableModel(presentation: BeTreeGrid): TreeTableModel {
        val root = createRootNode(presentation)
        val columnInfos = createColumnInfos(presentation)
        return ListTreeTableModel(root, columnInfos)
    }

    /**
     * Wraps the line in a node made by the factory, attaches it under current, then recurses into
     * its children, so the node tree mirrors the line hierarchy depth-first. Any BeControl that is
     * not a BeTreeGridLine fails the cast.
     */
    private fun addChildNodes(current: DefaultMutableTreeNode, presentation: BeControl, factory: (BeTreeGridLine) -> DefaultMutableTreeNode) {
        val line = presentation as BeTreeGridLine

        val newNode = factory(line)
        current.add(newNode)
        line.children.forEach { childPresentation -> addChildNodes(newNode, childPresentation, factory) }
    }

    private fun createRootNode(presentation: BeTreeGrid): DefaultMutableTreeNode {
        // The root has no user object; only the grid's top-level elements and their descendants
        // carry lines.
        val root = DefaultMutableTreeNode(null)
        presentation.modelElements.forEach { child -> addChildNodes(root, child, ::DefaultMutableTreeNode) }
        return root
    }

    /**
     * Makes one ColumnInfo per column definition, named after its column. The list starts with a
     * capacity of 10 and grows past that if needed.
     */
    private fun createColumnInfos(presentation: BeTreeGrid): Array<ColumnInfo<*, *>> {
        return presentation.columnDefinitions
                .fold(ArrayList<ColumnInfo<*, *>>(10)) { res, columnDefinition ->
                    res.add(object : ColumnInfo<Any, Any>(columnDefinition.columnName) {
                        // Every column returns the whole line stored as the node's user object,
                        // whatever the column, and reports TreeTableModel as its class.
                        override fun valueOf(node: Any) = (node as DefaultMutableTreeNode).userObject

                        override fun getColumnClass() = TreeTableModel::class.java
                    });
                    res
                }
                .toTypedArray()
    }


}
