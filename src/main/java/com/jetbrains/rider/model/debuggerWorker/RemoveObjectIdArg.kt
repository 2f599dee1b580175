/*
 * Wraps a single integer id as a protocol message, with a companion marshaller that encodes it as
 * one Int, and gives it pretty printing, equality and hashing by that id alone.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RemoveObjectIdArg (
    val valueId : Int
) : IPrintable {
    
    companion object : IMarshaller<RemoveObjectIdArg> {
        override val _type: Class<RemoveObjectIdArg> = RemoveObjectIdArg::class.java
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RemoveObjectIdArg)  {
            // The whole encoding is this one Int, so read takes back exactly one Int and nothing
            // more.
            buffer.writeInt(value.valueId)
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RemoveObjectIdArg  {
            val valueId = buffer.readInt()
            return RemoveObjectIdArg(valueId)
        }
        
        
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RemoveObjectIdArg (")
        printer.indent {
            // Output is the class name with an opening parenthesis, an indented valueId line, then
            // the closing parenthesis.
            print("valueId = "); valueId.print(printer); println()
        }
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RemoveObjectIdArg
        
        if (valueId != other.valueId) return false
        
        return true
    }

    override fun hashCode(): Int  {
        var __r = 0
        // Int.hashCode returns the value itself, so the result equals valueId; for 42 it is 0*31 +
        // 42 = 42.
        __r = __r*31 + valueId.hashCode()
        return __r
    }
}
