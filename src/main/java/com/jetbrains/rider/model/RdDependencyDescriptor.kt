/*
 * Describes a project dependency by its RdDependencyType plus the name and location kept in
 * RdProjectModelItemDescriptor, with value equality and pretty printing. The companion marshaller
 * writes the type ordinal, then the name string, then the location polymorphically. Read consumes
 * them in that same order, so changing the order on either side breaks the wire format.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Represents a dependency of a project
 */
class RdDependencyDescriptor (
    val type: RdDependencyType,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    //companion
    
    companion object : IMarshaller<RdDependencyDescriptor> {
        override val _type: Class<RdDependencyDescriptor> = RdDependencyDescriptor::class.java
        
        /**
         * The first int is an enum ordinal, so reordering RdDependencyType constants changes what
         * it decodes to. A value outside values() throws ArrayIndexOutOfBoundsException. The
         * location's concrete subtype is chosen by the polymorphic serializer and then cast.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyDescriptor = RdDependencyDescriptor(
            buffer.readInt().let {RdDependencyType.values()[it]},
            buffer.readString(),
            ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectModelItemLocation
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyDescriptor)  {
            buffer.writeInt(value.type.ordinal)
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares runtime classes, so a subclass instance never equals this one even when all
        // fields match.
        if (other?.javaClass != javaClass) return false
        
        other as RdDependencyDescriptor
        
        if (type != other.type) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folds the fields with multiplier 31 in the same order that equals checks them, so equal
        // descriptors always get equal hashes.
        __r = __r*31 + type.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDependencyDescriptor (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
