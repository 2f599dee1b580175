/*
 * Command that names an item id and a single-file custom tool. It is serialised as an Int followed
 * by the tool's own encoding, which the tool type's marshaller handles. equals, hashCode and print
 * are written out explicitly and compare itemId first, then customTool, so equality depends on the
 * tool type's own equals.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdExecuteCustomToolCommand (
  val itemId: Int,
  val customTool: RdSingleFileCustomTool
) : IPrintable {
  //companion
  
  companion object : IMarshaller<RdExecuteCustomToolCommand> {
    override val _type: Class<RdExecuteCustomToolCommand> = RdExecuteCustomToolCommand::class.java
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExecuteCustomToolCommand  {
      val itemId = buffer.readInt()
      // Hands off to the tool's marshaller, which reads its bytes from the current buffer position
      // right after the Int.
      val customTool = RdSingleFileCustomTool.read(ctx, buffer)
      return RdExecuteCustomToolCommand(itemId, customTool)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExecuteCustomToolCommand)  {
      buffer.writeInt(value.itemId)
      RdSingleFileCustomTool.write(ctx, buffer, value.customTool)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The javaClass comparison returns false both for null and for any subclass before the cast
    // runs.
    if (other?.javaClass != javaClass) return false
    
    other as RdExecuteCustomToolCommand
    
    if (itemId != other.itemId) return false
    if (customTool != other.customTool) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    var __r = 0
    // Example: itemId 2 with a tool hash of h gives 2*31 + h.
    __r = __r*31 + itemId.hashCode()
    __r = __r*31 + customTool.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdExecuteCustomToolCommand (")
    printer.indent {
      print("itemId = "); itemId.print(printer); println()
      print("customTool = "); customTool.print(printer); println()
    }
    // The closing parenthesis gets no trailing newline, so the caller decides any line break after
    // it.
    printer.print(")")
  }
}
