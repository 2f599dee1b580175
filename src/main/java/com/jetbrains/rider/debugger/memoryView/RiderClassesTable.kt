package com.jetbrains.rider.debugger.memoryView

import com.intellij.openapi.project.Project
import com.intellij.xdebugger.memory.ui.ClassesTable
import com.intellij.xdebugger.memory.ui.ClassesFilteredViewBase
import com.intellij.xdebugger.memory.ui.TypeInfo
import javax.swing.table.DefaultTableModel

/** The memory view's classes table with a third column: the total size of each class's instances. */
class RiderClassesTable(val project: Project, val view: ClassesFilteredViewBase, onlyWithDiff: Boolean, onlyWithInstances: Boolean, onlyTracked: Boolean)
    : ClassesTable(onlyWithDiff, onlyWithInstances, onlyTracked) {

    /** Fills the size column of every row from sizes, by class name. */
    fun updateSizes(sizes: Map<out TypeInfo, Long>) {
        val model = model as? DefaultTableModel ?: return
        if (model.findColumn(SIZE_COLUMN) < 0) model.addColumn(SIZE_COLUMN)
        val byName = sizes.entries.associate { it.key.name() to it.value }
        val column = model.findColumn(SIZE_COLUMN)
        for (row in 0 until model.rowCount) model.setValueAt(byName[model.getValueAt(row, 0)], row, column)
    }

    companion object {
        const val SIZE_COLUMN = "Size"
    }
}
