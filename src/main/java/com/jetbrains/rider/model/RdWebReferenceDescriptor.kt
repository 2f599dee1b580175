/*
 * Extends the project model item descriptor with an enum type and marshals all three values to and
 * from a buffer. The type travels as its ordinal and the name as a plain string. The location goes
 * through the polymorphic serializers, so its concrete subclass is recreated on read. Equals and
 * hashCode are defined over type, name and location together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdWebReferenceDescriptor constructor(
    val type: RdWebReferenceDescriptorType,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {

    companion object : IMarshaller<RdWebReferenceDescriptor> {
        override val _type: Class<RdWebReferenceDescriptor> = RdWebReferenceDescriptor::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdWebReferenceDescriptor {
            // The int is the ordinal written by write, used as an index into enumConstants, so
            // both sides need the same constant order; an index outside the array throws.
            val type = RdWebReferenceDescriptorType::class.java.enumConstants[buffer.readInt()]
            val name = buffer.readString()
            // Written polymorphically because location may be any registered subclass; the cast
            // only holds if the decoded object is a location.
            val location = ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectModelItemLocation
            return RdWebReferenceDescriptor(type, name, location)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdWebReferenceDescriptor) {
            buffer.writeInt(value.type.ordinal)
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }


    }

    //equals trivial
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        // Comparing runtime classes means a subclass instance is never equal to this one, even
        // when all three fields match.
        if (other?.javaClass != javaClass) return false

        other as RdWebReferenceDescriptor

        if (type != other.type) return false
        if (name != other.name) return false
        if (location != other.location) return false

        return true
    }
    //hash code trivial
    override fun hashCode(): Int{
        // Starting from 0, the result becomes 31*(31*type.hashCode() + name.hashCode()) +
        // location.hashCode(), over the same fields equals compares.
        var result = 0
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdWebReferenceDescriptor (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
