/*
 * Describes an assembly reference by an optional link warning, a name and a project-model
 * location, with its buffer format, value equality and pretty printing. The marshaller writes the
 * warning as a presence flag followed by the string only when present, then the name, then the
 * location polymorphically. Read consumes the same sequence in the same order. Equality and
 * hashCode cover all three fields, and a null warning counts as hash 0.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdAssemblyReferenceDescriptor (
    val linkWarning: String?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    companion object : IMarshaller<RdAssemblyReferenceDescriptor> {
        override val _type: Class<RdAssemblyReferenceDescriptor> = RdAssemblyReferenceDescriptor::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAssemblyReferenceDescriptor  {
            // A false flag means null and no string follows. For example, a null warning takes one
            // boolean, and the name is read straight after it.
            val linkWarning = if (!buffer.readBoolean()) null else buffer.readString()
            val name = buffer.readString()
            val location = ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectModelItemLocation
            return RdAssemblyReferenceDescriptor(linkWarning, name, location)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAssemblyReferenceDescriptor)  {
            writeNullable(buffer, value.linkWarning) { buffer.writeString(it) }
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
    }

    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another RdAssemblyReferenceDescriptor can compare equal, because runtime classes
        // must match exactly and not merely share a base class.
        if (other?.javaClass != javaClass) return false
        other as RdAssemblyReferenceDescriptor
        if (linkWarning != other.linkWarning) return false
        if (name != other.name) return false
        if (location != other.location) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // A null warning contributes 0. With equal name and location, a null warning and a warning
        // whose hash is 0 give the same hash, but equals still tells them apart.
        __r = __r*31 + (if (linkWarning != null) linkWarning.hashCode() else 0)
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAssemblyReferenceDescriptor (")
        printer.indent {
            print("linkWarning = "); linkWarning.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
