/*
 * Carries a list of AdvancedPresentation values across the protocol. The companion marshaller
 * reads and writes the list one element at a time through AdvancedPresentation's own marshaller.
 * Equality and hashing depend on that list alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ToUpdate (
    val updatedItems: List<AdvancedPresentation>
) : IPrintable {
    
    companion object : IMarshaller<ToUpdate> {
        override val _type: Class<ToUpdate> = ToUpdate::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ToUpdate {
            // readList hands each element to AdvancedPresentation.read. An empty list on the wire
            // gives an empty updatedItems.
            val updatedItems = buffer.readList { AdvancedPresentation.read(ctx, buffer) }
            return ToUpdate(updatedItems)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ToUpdate)  {
            buffer.writeList(value.updatedItems) { v -> AdvancedPresentation.write(ctx, buffer, v) }
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same class, so an instance of a subclass never equals a ToUpdate,
        // even when its list is equal.
        if (other == null || other::class != this::class) return false
        
        other as ToUpdate
        
        if (updatedItems != other.updatedItems) return false
        
        return true
    }
    override fun hashCode(): Int = updatedItems.hashCode()
    override fun print(printer: PrettyPrinter) {
        printer.println("ToUpdate (")
        printer.indent {
            print("updatedItems = "); updatedItems.print(printer); println()
        }
        printer.print(")")
    }
}
