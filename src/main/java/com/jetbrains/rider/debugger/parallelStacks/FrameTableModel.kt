package com.jetbrains.rider.debugger.parallelStacks

import com.jetbrains.rider.model.debuggerWorker.StackFrameProxy
import java.awt.FontMetrics
import javax.swing.table.AbstractTableModel

/**
 * The rows of a parallel stacks node: column 0 marks the active thread's current frame, column 1 is
 * the frame's type and method. A row is cropped when its text is wider than maxTextWidth.
 */
class FrameTableModel(private val data: MultipleFramesNode, private val metrics: FontMetrics, val maxTextWidth: Int) : AbstractTableModel() {
  override fun getRowCount() = data.frames.size
  override fun getColumnCount() = 2

  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any =
    if (columnIndex == 0) (if (rowIndex == 0 && data.isLastActiveNode) "\u27A4" else "") else frameText(data.frames[rowIndex])

  fun rowCropped(rowIndex: Int) = metrics.stringWidth(frameText(data.frames[rowIndex])) > maxTextWidth

  companion object {
    /** "Ns.Type" and "Ns.Method" give "Type.Method"; an empty type gives just the method. */
    fun frameText(frame: StackFrameProxy): String {
      val type = frame.typeName.substringAfterLast('.')
      val method = frame.methodName.substringAfterLast('.')
      return if (type.isEmpty()) method else "$type.$method"
    }
  }
}
