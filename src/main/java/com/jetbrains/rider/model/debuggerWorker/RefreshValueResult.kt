/*
 * Carries an integer id paired with an ObjectProxy across the protocol, with a companion
 * marshaller that writes and reads both fields in one fixed order, plus pretty printing and value
 * equality. Write and read must stay in step: the Int comes first, then the ObjectProxy's own
 * encoding, which is handled by ObjectProxy's marshaller using the same context.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RefreshValueResult (
    val valueId : Int,
    val value : ObjectProxy
) : IPrintable {
    
    companion object : IMarshaller<RefreshValueResult> {
        override val _type: Class<RefreshValueResult> = RefreshValueResult::class.java
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefreshValueResult)  {
            buffer.writeInt(value.valueId)
            // The nested proxy is encoded by ObjectProxy itself, so ObjectProxy.read in read below
            // must take back exactly the bytes this call writes.
            ObjectProxy.write(ctx, buffer, value.value)
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefreshValueResult  {
            val valueId = buffer.readInt()
            val value = ObjectProxy.read(ctx, buffer)
            return RefreshValueResult(valueId, value)
        }
        
        
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RefreshValueResult (")
        printer.indent {
            print("valueId = "); valueId.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes also rejects null, since null?.javaClass is null and so
        // unequal, before the cast below.
        if (other?.javaClass != javaClass) return false
        
        other as RefreshValueResult
        
        if (valueId != other.valueId) return false
        if (value != other.value) return false
        
        return true
    }

    override fun hashCode(): Int  {
        var __r = 0
        // Each field is folded into a running total multiplied by 31, so for valueId 3 this step
        // gives 3, and the next gives 3*31 plus the proxy's hash.
        __r = __r*31 + valueId.hashCode()
        __r = __r*31 + value.hashCode()
        return __r
    }
}
