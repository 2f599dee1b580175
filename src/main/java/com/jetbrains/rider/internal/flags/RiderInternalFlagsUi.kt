package com.jetbrains.rider.internal.flags

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.DialogBuilder
import java.awt.Color
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.table.AbstractTableModel

/**
 * A dialog listing every registered internal flag with its value. Values are edited in the table
 * and written to the flags only on OK; show returns true when OK changed at least one flag.
 */
open class RiderInternalFlagsUi : Disposable {
  private val flags = RiderInternalFlags.getInstance().getAll()
  internal val edited: MutableList<Any?> = flags.mapTo(arrayListOf()) { it.anyValue }

  internal val model = object : AbstractTableModel() {
    override fun getRowCount() = flags.size
    override fun getColumnCount() = 3
    override fun getColumnName(column: Int) = arrayOf("Key", "Value", "Description")[column]
    override fun getColumnClass(column: Int): Class<*> =
        if (column == 1 && flags.all { it.anyValue is Boolean }) java.lang.Boolean::class.java else Any::class.java
    override fun isCellEditable(row: Int, column: Int) = column == 1
    override fun getValueAt(row: Int, column: Int): Any? = when (column) {
      0 -> flags[row].key + if (flags[row].isRestartRequired) " (restart)" else ""
      1 -> edited[row].let { if (it is Color) "#%08X".format(it.rgb) else it }
      else -> flags[row].description
    }
    override fun setValueAt(value: Any?, row: Int, column: Int) {
      edited[row] = parse(flags[row].anyValue, value) ?: return
      fireTableCellUpdated(row, column)
    }
  }

  /** Reads a typed cell value in the type of the flag's current value; null where it does not parse. */
  private fun parse(current: Any?, value: Any?): Any? {
    val text = value?.toString()?.trim() ?: return null
    return when (current) {
      is Boolean -> if (value is Boolean) value else text.toBoolean()
      is Int -> text.toIntOrNull()
      is Color -> text.removePrefix("#").toLongOrNull(16)?.let { Color(it.toInt(), true) }
      else -> text
    }
  }

  /** Writes the edited values to the flags; true when any flag changed. */
  internal fun apply(): Boolean {
    var changed = false
    flags.forEachIndexed { i, flag ->
      if (flag.anyValue != edited[i]) {
        flag.setAnyValue(edited[i])
        changed = true
      }
    }
    return changed
  }

  fun show(): Boolean {
    try {
      val builder = DialogBuilder()
      builder.title("Internal Flags")
      builder.centerPanel(JScrollPane(JTable(model)))
      return builder.showAndGet() && apply()
    } finally {
      dispose()
    }
  }

  override fun dispose() {
  }
}
