/*
 * Wire model for an execution command that carries only its kind. The companion marshaller writes
 * and reads the kind as one int ordinal through ExecutionCommandKindWriter and
 * ExecutionCommandKindReader. Equality, hashing and pretty printing all depend on that single
 * field.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ExecutionCommandProxy (
  kind: ExecutionCommandKind
) : ExecutionCommandBase(kind)
 {

  //companion
  
  companion object : IMarshaller<ExecutionCommandProxy> {
    override val _type: Class<ExecutionCommandProxy> = ExecutionCommandProxy::class.java
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutionCommandProxy  {
      // The reader returns Enum<*>, so the cast gets back the concrete kind type.
      val kind = ExecutionCommandKindReader(buffer) as ExecutionCommandKind
      return ExecutionCommandProxy(kind)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutionCommandProxy)  {
      ExecutionCommandKindWriter(buffer, value.kind)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false
    
    other as ExecutionCommandProxy
    
    if (kind != other.kind) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int {
    // The hash starts at 0, and 0*31 adds nothing, so the result equals kind's own hash code.
    var __r = 0
    __r = __r*31 + kind.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("ExecutionCommandProxy (")
    printer.indent {
      print("kind = "); kind.print(printer); println()
    }
    printer.print(")")
  }
}
