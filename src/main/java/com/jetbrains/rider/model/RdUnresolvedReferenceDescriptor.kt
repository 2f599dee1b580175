/*
 * Describes a project model item whose reference could not be resolved, adding a reason string to
 * the name and location held by the base descriptor. The companion marshaller writes reason, name,
 * then location, and read takes them back in that same order, so both sides must change together
 * or every later field shifts. Equality and hashing cover all three fields, so two instances with
 * equal values compare equal regardless of identity.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdUnresolvedReferenceDescriptor (
    val reason: String,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    companion object : IMarshaller<RdUnresolvedReferenceDescriptor> {
        override val _type: Class<RdUnresolvedReferenceDescriptor> = RdUnresolvedReferenceDescriptor::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnresolvedReferenceDescriptor  {
            // Reason is read before name to mirror write, and location goes through the context's
            // polymorphic serializers rather than a fixed marshaller, pairing with
            // writePolymorphic below.
            val _reason = buffer.readString()
            val _name = buffer.readString()
            val _location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer)
            return RdUnresolvedReferenceDescriptor(_reason, _name, _location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnresolvedReferenceDescriptor)  {
            buffer.writeString(value.reason)
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing javaClass instead of an is-check means an instance of any subclass never
        // equals a plain RdUnresolvedReferenceDescriptor.
        if (javaClass != other?.javaClass) return false
        
        other as RdUnresolvedReferenceDescriptor
        
        if (reason != other.reason) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folds fields in the same order equals checks them, multiplying by 31 each step; field
        // hashes 1, 2, 3 give (0*31+1)*31+2 = 33, then 33*31+3 = 1026.
        __r = __r*31 + reason.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnresolvedReferenceDescriptor (")
        run {
            printer.indent {
                print("reason = "); reason.print(printer); println()
                print("name = "); name.print(printer); println()
                print("location = "); location.print(printer); println()
            }
        }
        printer.print(")")
    }
}
