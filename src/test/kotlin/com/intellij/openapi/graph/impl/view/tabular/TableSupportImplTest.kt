/*
 * Checks that a TableSupport obtained through GraphBase.wrap edits a table model's columns and
 * rows. Columns are inserted, reordered, resized, nested and moved back to the top level, and a
 * row is added and resized. Each change is checked on the unwrapped model objects rather than on
 * the wrappers.
 */
package com.intellij.openapi.graph.impl.view.tabular

import com.intellij.openapi.graph.impl.GraphBase
import com.intellij.openapi.graph.view.tabular.TableGroupNodeRealizer.ColumnContainer
import com.intellij.openapi.graph.view.tabular.TableGroupNodeRealizer.RowContainer
import com.intellij.openapi.graph.view.tabular.TableSupport
import org.testng.Assert.*
import org.testng.annotations.Test

class TableSupportImplTest {
    /**
     * Unwraps a column handle returned by the wrapped support, so it can be compared with the
     * entries of the unwrapped model's column lists.
     */
    private fun column(c: Any) = GraphBase.unwrap(c, a.a.b.j.c::class.java) as a.a.b.j.c

    @Test
    fun rowsAndColumnsAreEditedThroughTheWrappers() {
        val table = a.a.b.j()
        val support = GraphBase.wrap(a.a.b.g(), TableSupport::class.java) as TableSupport
        val columns = GraphBase.wrap(table.tableModel, ColumnContainer::class.java) as ColumnContainer
        val rows = GraphBase.wrap(table.tableModel, RowContainer::class.java) as RowContainer

        // Both columns are inserted at index 0, so the second lands before the first; setIndex
        // then moves it to index 1, which restores the insertion order.
        val first = support.addColumn(columns, 0)
        val second = support.addColumn(columns, 0)
        assertEquals(table.tableModel.columns, listOf(column(second), column(first)))
        support.setIndex(second, 1)
        assertEquals(table.tableModel.columns, listOf(column(first), column(second)))

        assertTrue(support.setWidth(first, 120.0, true))
        assertEquals(table.d(), 200.0)
        assertTrue(support.setWidth(second, 50.0, false))
        assertEquals(table.a(), 30.0)
        assertEquals(table.d(), 170.0)
        // The boolean result of setWidth is part of the contract checked here: setting second to
        // 50.0 again, now with the flag true, returns false.
        assertFalse(support.setWidth(second, 50.0, true))

        val nested = support.addColumn(first, 0)
        assertEquals(column(first).columns, listOf(column(nested)))
        // Moving nested out of first into the top-level container leaves three top-level columns
        // and first with no children.
        support.setParent(nested, columns)
        assertEquals(table.tableModel.columns.size, 3)
        assertTrue(column(first).columns.isEmpty())
        assertEquals(table.d(), 250.0)

        val row = support.addRow(rows, 0)
        assertTrue(support.setHeight(row, 40.0, true))
        assertEquals(table.c(), 40.0)
    }
}
