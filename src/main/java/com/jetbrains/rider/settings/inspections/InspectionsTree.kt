/*
 * Rendering and columns of the inspection severity tree: node texts with the filter's matches
 * highlighted, and a severity column whose combo box writes the chosen severity to the inspection.
 */
package com.jetbrains.rider.settings.inspections

import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.model.EnumWithValue
import com.jetbrains.rider.model.InspectionLanguageGroupModel
import com.jetbrains.rider.model.InspectionModelBase
import com.jetbrains.rider.model.InspectionSeverityGroupModel
import com.jetbrains.rider.model.InspectionSeverityPageContent
import java.awt.Component
import javax.swing.DefaultCellEditor
import javax.swing.JComboBox
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.table.TableCellEditor

/** Appends [text], its case-insensitive matches of [filter] marked as search matches. */
fun SimpleColoredComponent.appendWithFilter(filter: String?, text: String) {
    // Without a filter, the text goes out as one regular run.
    if (filter.isNullOrEmpty()) {
        append(text, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        return
    }
    val match = SimpleTextAttributes(SimpleTextAttributes.STYLE_SEARCH_MATCH, null)
    // start marks where the unhighlighted remainder begins. Each pass appends the gap before a
    // match as regular text, then the match in search-match style. For example, filter "na" in
    // "Naming name" gives "Na" (match), "ming " (regular), "na" (match) and "me" (regular).
    var start = 0
    while (true) {
        val found = text.indexOf(filter!!, start, ignoreCase = true)
        if (found < 0) break
        if (found > start) append(text.substring(start, found), SimpleTextAttributes.REGULAR_ATTRIBUTES)
        // The match is cut from text rather than taken from filter, so the text's own case is
        // shown.
        append(text.substring(found, found + filter.length), match)
        start = found + filter.length
    }
    // Only the text after the last match remains here; nothing is appended when the text ends with
    // a match.
    if (start < text.length) append(text.substring(start), SimpleTextAttributes.REGULAR_ATTRIBUTES)
}

/** Tree renderer of the inspection tree: language group, severity group and inspection names. */
class ToolTreeNodeRender : CheckboxTree.CheckboxTreeCellRenderer() {
    /**
     * A value that is not a CheckedTreeNode, or a node without a user object, renders as an empty
     * string.
     */
    override fun customizeRenderer(tree: JTree?, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
        val userObject = (value as? CheckedTreeNode)?.userObject
        val text = when (userObject) {
            is InspectionLanguageGroupModel -> userObject.language.name
            is InspectionSeverityGroupModel -> userObject.groupName
            is InspectionModelBase -> userObject.inspectionName
            else -> userObject?.toString() ?: ""
        }
        textRenderer.append(text, SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
}

/** Columns of the inspection tree of [pageContent]: the tree itself, and each inspection's severity. */
fun makeColumnInfo(pageContent: InspectionSeverityPageContent): Array<ColumnInfo<*, *>> =
    arrayOf(TreeColumnInfo("Inspection"), SeverityColumnInfo())

/**
 * Shows and edits the severity of rows whose node holds an InspectionModelBase. Any other row
 * shows an empty cell and cannot be edited.
 */
private class SeverityColumnInfo : ColumnInfo<Any, Any>("Severity") {
    private fun inspection(item: Any?): InspectionModelBase? = (item as? CheckedTreeNode)?.userObject as? InspectionModelBase

    // The cell shows the presentation of the possible value equal to the current one. With no
    // match, or no current value, it shows an empty string.
    override fun valueOf(item: Any?): Any? {
        val severity = inspection(item)?.severity ?: return ""
        val value = severity.value.valueOrNull
        return severity.possibleValues.firstOrNull { it.value.value == value }?.value?.presentation ?: ""
    }

    // Only a severity whose isEnabled is true can be edited; a missing inspection or severity
    // counts as not editable.
    override fun isCellEditable(item: Any?): Boolean = inspection(item)?.severity?.isEnabled == true

    override fun getEditor(item: Any?): TableCellEditor? {
        val severity = inspection(item)?.severity ?: return null
        // The combo holds the EnumWithValue entries themselves, so a selection gives back the
        // value to store, while the renderer below shows each entry's presentation.
        val combo = JComboBox(severity.possibleValues.map { it.value }.toTypedArray())
        combo.renderer = object : javax.swing.DefaultListCellRenderer() {
            override fun getListCellRendererComponent(list: javax.swing.JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component =
                super.getListCellRendererComponent(list, (value as? EnumWithValue)?.presentation ?: value, index, isSelected, cellHasFocus)
        }
        // Preselects the entry matching the current severity; with no match, nothing is selected.
        combo.selectedItem = severity.possibleValues.firstOrNull { it.value.value == severity.value.valueOrNull }?.value
        // Every selection change writes the chosen entry's value straight to the severity
        // property, without waiting for editing to stop.
        combo.addActionListener { (combo.selectedItem as? EnumWithValue)?.let { severity.value.set(it.value) } }
        // The editor always returns this prepared combo, so the table's value argument plays no
        // part.
        return object : DefaultCellEditor(combo) {
            override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component = combo
        }
    }
}
