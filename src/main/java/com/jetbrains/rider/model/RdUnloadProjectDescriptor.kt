/*
 * Describes an unloaded project by its state, a directoryBased flag, and the name and location
 * held by the base descriptor. The companion marshaller writes the state ordinal, the flag, the
 * name and then the location, and read consumes them in the same order. Equality and hashing use
 * all four fields, so equal descriptors always hash alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdUnloadProjectDescriptor(
    val state: RdUnloadProjectState,
    val directoryBased: Boolean,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(
    name,
    location
)
{
    //companion
    
    companion object : IMarshaller<RdUnloadProjectDescriptor> {
        override val _type: Class<RdUnloadProjectDescriptor> = RdUnloadProjectDescriptor::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnloadProjectDescriptor  {
            // The state travels as its ordinal, so reordering RdUnloadProjectState's constants
            // changes what stored values mean. An out-of-range ordinal throws.
            val ordinal = buffer.readInt()
            val state = RdUnloadProjectState::class.java.enumConstants[ordinal]
            val directoryBased = buffer.readBoolean()
            val name = buffer.readString()
            // The location is read polymorphically, so any registered subtype of
            // RdProjectModelItemLocation can be decoded.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer)
            return RdUnloadProjectDescriptor(state, directoryBased, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnloadProjectDescriptor)  {
            buffer.writeInt((value.state as Enum<*>).ordinal)
            buffer.writeBoolean(value.directoryBased)
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because this compares exact runtime classes, an instance of a subclass never equals this
        // one, even when all its fields match.
        if (other?.javaClass != javaClass) return false
        other as RdUnloadProjectDescriptor
        
        if (state != other.state) return false
        if (directoryBased != other.directoryBased) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The result is ((state*31 + directoryBased)*31 + name)*31 + location, where each term is
        // that field's hash and Int overflow simply wraps.
        __r = __r*31 + state.hashCode()
        __r = __r*31 + directoryBased.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnloadProjectDescriptor (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("directoryBased = "); directoryBased.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
