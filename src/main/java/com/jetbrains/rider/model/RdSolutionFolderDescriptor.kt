/*
 * Describes a solution folder by a name and a location, and carries its own wire format. The
 * companion marshaller writes the name as a string, then writes the location through the
 * polymorphic serializers, and reads both back in the same order. Equality, hashing and printing
 * all use the same two values, so two descriptors read from identical bytes compare equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdSolutionFolderDescriptor constructor(
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(
    name,
    location
) {
    companion object : IMarshaller<RdSolutionFolderDescriptor> {
        override val _type: Class<RdSolutionFolderDescriptor> = RdSolutionFolderDescriptor::class.java
        
        /**
         * Reads the fields in exactly the order write emits them. The location is cast to
         * RdProjectModelItemLocation, so a stream holding any other polymorphic type fails here
         * with a ClassCastException.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionFolderDescriptor {
            val name = buffer.readString()
            val location = ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectModelItemLocation
            return RdSolutionFolderDescriptor(name, location)
        }
        
        /**
         * The location goes through writePolymorphic so the reader can recover its concrete
         * subclass, not just the declared base type.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionFolderDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using an is check means a subclass instance never equals
        // an RdSolutionFolderDescriptor, even when its fields match.
        if (javaClass != other?.javaClass) return false
        
        other as RdSolutionFolderDescriptor
        
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // This is a fold with multiplier 31. With a name hash of 1 and a location hash of 2, the
        // result is (0*31+1)*31+2 = 33.
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSolutionFolderDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
