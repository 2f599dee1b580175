/*
 * Holds a process id and three capability flags, which the companion marshaller stores as one int
 * followed by three booleans in declaration order. read rebuilds the object from the same
 * sequence. print writes each field on its own indented line between "DebuggerSessionInfo (" and
 * ")".
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class DebuggerSessionInfo(
  val processId: Int,
  val canSetNextStatement: Boolean,
  val canFetchHeapValues: Boolean,
  val canMakeObjectIds: Boolean
) : IPrintable {
  companion object : IMarshaller<DebuggerSessionInfo> {
    override val _type: Class<DebuggerSessionInfo> = DebuggerSessionInfo::class.java

    /**
     * Reads are positional: the first, second and third booleans become canSetNextStatement,
     * canFetchHeapValues and canMakeObjectIds. Reordering these reads without matching write would
     * swap flag values silently rather than fail, because all three share one type.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebuggerSessionInfo {
      val processId = buffer.readInt()
      val canSetNextStatement = buffer.readBoolean()
      val canFetchHeapValues = buffer.readBoolean()
      val canMakeObjectIds = buffer.readBoolean()
      return DebuggerSessionInfo(processId, canSetNextStatement, canFetchHeapValues, canMakeObjectIds)
    }

    /**
     * The write order must mirror read exactly: processId, then the three flags in the order they
     * are declared.
     */
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebuggerSessionInfo) {
      buffer.writeInt(value.processId)
      buffer.writeBoolean(value.canSetNextStatement)
      buffer.writeBoolean(value.canFetchHeapValues)
      buffer.writeBoolean(value.canMakeObjectIds)
    }
  }

  override fun print(printer: PrettyPrinter) {
    printer.println("DebuggerSessionInfo (")
    printer.indent {
      print("processId = "); processId.print(printer); println()
      print("canSetNextStatement = "); canSetNextStatement.print(printer); println()
      print("canFetchHeapValues = "); canFetchHeapValues.print(printer); println()
      print("canMakeObjectIds = "); canMakeObjectIds.print(printer); println()
    }
    printer.print(")")
  }


}
