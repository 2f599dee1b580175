package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.intellij.util.ui.ColumnInfo
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

/** A check box column of the configurations table; a row without a value shows a disabled box and can't be edited. */
abstract class CheckBoxColumnBase(name: String) : ColumnInfo<ConfigurationRowModel, Boolean>(name) {
    abstract override fun valueOf(item: ConfigurationRowModel): Boolean?

    abstract override fun setValue(item: ConfigurationRowModel, value: Boolean?)

    override fun isCellEditable(item: ConfigurationRowModel): Boolean = valueOf(item) != null

    override fun getRenderer(item: ConfigurationRowModel): TableCellRenderer = CheckBoxRenderer()

    override fun getEditor(item: ConfigurationRowModel): TableCellEditor = CheckBoxEditor()

    override fun getColumnClass(): Class<*> = java.lang.Boolean::class.java
}
