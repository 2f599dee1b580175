/*
 * Wire model for an execution command tied to a source position. The marshaller writes the
 * SourcePositionProxy first and the kind's int ordinal after it. Read must take them in that same
 * order, because the buffer holds no field markers. Equality, hashing and printing cover both
 * fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ExecutionCommandProxyWithPosition (
  val sourcePosition: SourcePositionProxy,
  kind: ExecutionCommandKind
) : ExecutionCommandBase(kind)
 {

  //companion
  
  companion object : IMarshaller<ExecutionCommandProxyWithPosition> {
    override val _type: Class<ExecutionCommandProxyWithPosition> = ExecutionCommandProxyWithPosition::class.java
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutionCommandProxyWithPosition  {
      // The position is read before the kind to mirror write; swapping the two would misalign
      // every field that follows.
      val sourcePosition = SourcePositionProxy.read(ctx, buffer)
      // The cast is needed because the reader returns Enum<*>.
      val kind = ExecutionCommandKindReader(buffer) as ExecutionCommandKind
      return ExecutionCommandProxyWithPosition(sourcePosition, kind)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutionCommandProxyWithPosition)  {
      SourcePositionProxy.write(ctx, buffer, value.sourcePosition)
      ExecutionCommandKindWriter(buffer, value.kind)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false
    
    other as ExecutionCommandProxyWithPosition
    
    if (sourcePosition != other.sourcePosition) return false
    if (kind != other.kind) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int {
    var __r = 0
    // For a position hash p and a kind hash k, the result is p*31+k, and Int overflow wraps
    // around.
    __r = __r*31 + sourcePosition.hashCode()
    __r = __r*31 + kind.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("ExecutionCommandProxyWithPosition (")
    printer.indent {
      print("sourcePosition = "); sourcePosition.print(printer); println()
      print("kind = "); kind.print(printer); println()
    }
    printer.print(")")
  }
}
