/*
 * Describes a project-model folder and converts it to and from a binary buffer. The companion
 * marshaller's read and write handle the fields in one fixed order: three flags, an optional sort
 * key, the name, then the location. The location is written polymorphically, so its concrete
 * subclass survives the round trip. equals and hashCode cover the same six fields, so two
 * descriptors decoded from identical bytes compare equal, and print renders them for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdProjectFolderDescriptor (
    val isInternal: Boolean,
    val isLinked: Boolean,
    val allowsNonExistence: Boolean,
    val sortKey: Int?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    companion object : IMarshaller<RdProjectFolderDescriptor> {
        override val _type: Class<RdProjectFolderDescriptor> = RdProjectFolderDescriptor::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFolderDescriptor  {
            val isInternal = buffer.readBoolean()
            val isLinked = buffer.readBoolean()
            val allowsNonExistence = buffer.readBoolean()
            // a leading flag tells whether the sort key is present
            val sortKey = if (buffer.readBoolean()) buffer.readInt() else null
            val name = buffer.readString()
            // The concrete location type is chosen by ctx.serializers from what writePolymorphic
            // put in the buffer.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer)
            return RdProjectFolderDescriptor(isInternal, isLinked, allowsNonExistence, sortKey, name, location)
        }
        
        /**
         * Fields must be written in exactly the order read consumes them; swapping any two lines
         * would misalign every later field on the receiving side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFolderDescriptor)  {
            buffer.writeBoolean(value.isInternal)
            buffer.writeBoolean(value.isLinked)
            buffer.writeBoolean(value.allowsNonExistence)
            // Pairs with the flag-then-int read of sortKey, so it has to stay between the three
            // flags and the name.
            buffer.writeNullable(value.sortKey) { buffer.writeInt(it) }
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class; for a null other the left side is null, so null
        // is unequal too.
        if (other?.javaClass != javaClass) return false
        
        other as RdProjectFolderDescriptor
        
        if (isInternal != other.isInternal) return false
        if (isLinked != other.isLinked) return false
        if (allowsNonExistence != other.allowsNonExistence) return false
        if (sortKey != other.sortKey) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // A 31-based fold over the same fields that equals compares: with isInternal true the
        // first step gives 0*31 + 1231 = 1231, since Boolean true hashes to 1231, and a null
        // sortKey adds 0.
        var result = 0
        result = result * 31 + isInternal.hashCode()
        result = result * 31 + isLinked.hashCode()
        result = result * 31 + allowsNonExistence.hashCode()
        result = result * 31 + if (sortKey != null) sortKey.hashCode() else 0
        result = result * 31 + name.hashCode()
        result = result * 31 + location.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectFolderDescriptor (")
        printer.indent {
            print("isInternal = "); isInternal.print(printer); println()
            print("isLinked = "); isLinked.print(printer); println()
            print("allowsNonExistence = "); allowsNonExistence.print(printer); println()
            print("sortKey = "); sortKey.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
