/*
 * Describes a folder of dependencies by its RdDependencyFolderDescriptorType plus the inherited
 * name and location, with value equality and pretty printing. The companion marshaller writes
 * type, name and location, and read takes them back in that exact sequence. The location goes
 * through the polymorphic serializers, so any location subtype they know can round-trip.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Represents a folder of dependencies
 */
class RdDependencyFolderDescriptor (
    val type: RdDependencyFolderDescriptorType,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    //companion
    
    companion object : IMarshaller<RdDependencyFolderDescriptor> {
        override val _type: Class<RdDependencyFolderDescriptor> = RdDependencyFolderDescriptor::class.java
        
        /**
         * The type int indexes RdDependencyFolderDescriptorType.values(), and an out-of-range
         * value throws ArrayIndexOutOfBoundsException. The cast fails if the polymorphic read
         * yields something that is not an RdProjectModelItemLocation.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyFolderDescriptor = RdDependencyFolderDescriptor(
            buffer.readInt().let {RdDependencyFolderDescriptorType.values()[it]},
            buffer.readString(),
            ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectModelItemLocation
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyFolderDescriptor)  {
            // Stores the ordinal rather than the name, so enum constant order is part of the
            // format.
            buffer.writeInt(value.type.ordinal)
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Checks the exact class, so a null or any other type, including a subclass, is unequal.
        if (other?.javaClass != javaClass) return false
        
        other as RdDependencyFolderDescriptor
        
        if (type != other.type) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starts at 0 and computes r = r*31 + field for type, name and location in turn, which
        // stays consistent with equals.
        __r = __r*31 + type.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDependencyFolderDescriptor (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
