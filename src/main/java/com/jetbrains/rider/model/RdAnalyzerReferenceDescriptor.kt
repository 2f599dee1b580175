/*
 * Describes an analyzer reference as a name plus a project-model location, and supplies its buffer
 * format, value equality and pretty printing. The marshaller writes the name string and then the
 * location polymorphically, so the location's concrete subtype travels with it and is restored on
 * read. Read takes the fields in the same order. Equality and hashCode both use name and location,
 * so two descriptors with equal fields behave as the same map key.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdAnalyzerReferenceDescriptor (
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    companion object : IMarshaller<RdAnalyzerReferenceDescriptor> {
        override val _type: Class<RdAnalyzerReferenceDescriptor> = RdAnalyzerReferenceDescriptor::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAnalyzerReferenceDescriptor  {
            val name = buffer.readString()
            // The cast succeeds only when the polymorphic payload is a location type, and any
            // other type fails here with a ClassCastException.
            val location = ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectModelItemLocation
            return RdAnalyzerReferenceDescriptor(name, location)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAnalyzerReferenceDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
    }

    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares exact runtime classes, so a different descriptor subclass with the same
        // name and location is never equal to this one.
        if (other?.javaClass != javaClass) return false
        other as RdAnalyzerReferenceDescriptor
        if (name != other.name) return false
        if (location != other.location) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // The hash is 31 * hash(name) + hash(location), built from exactly the fields equals
        // compares, which keeps equal objects at equal hashes.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAnalyzerReferenceDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
