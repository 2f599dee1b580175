/*
 * Defines a table column that marks modified naming items with an asterisk. One focus-less
 * renderer is shared by all rows.
 */
package com.jetbrains.rider.settings.naming

import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.model.StyleItemState
import javax.swing.table.TableCellRenderer

class ModificationColumnInfo : ColumnInfo<Any, Any>("ModificationColumnInfo") {

    private val myRenderer = DefaultTableCellRendererWithoutFocus()

    override fun getRenderer(o: Any): TableCellRenderer? {
        return myRenderer
    }

    override fun valueOf(o: Any): Any? {
        return when (o) {
            is NamingTreeNode -> {
                // Shows "*" only when the state currently equals Modified. A state with no value
                // does not match and shows blank.
                if (o.model.state.valueOrNull == StyleItemState.Modified) "*"
                else ""
            }
            else -> ""
        }
    }

    /**
     * Declared as String because valueOf always returns a String.
     */
    override fun getColumnClass(): Class<*> {
        return String::class.java
    }
}
