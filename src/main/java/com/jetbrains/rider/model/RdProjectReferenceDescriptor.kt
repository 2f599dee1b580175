/*
 * Describes a reference item with an optional target project id on top of the name and location
 * held by RdProjectModelItemDescriptor. The marshaller writes the target id first and the
 * inherited fields last. Read mirrors that order. Equals and hashCode are spelled out by hand over
 * all three values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdProjectReferenceDescriptor(
    val targetProjectId: Int?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    companion object : IMarshaller<RdProjectReferenceDescriptor> {
        override val _type: Class<RdProjectReferenceDescriptor> = RdProjectReferenceDescriptor::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectReferenceDescriptor {
            // A null target id arrives as a lone false; a present id arrives as true followed by
            // the Int.
            val targetProjectId = if (buffer.readBoolean()) buffer.readInt() else null
            val name = buffer.readString()
            // Location is decoded through the context's polymorphic serializers, matching
            // writePolymorphic in write.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer)
            return RdProjectReferenceDescriptor(targetProjectId, name, location)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectReferenceDescriptor) {
            if (value.targetProjectId == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.targetProjectId) }
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectReferenceDescriptor (")
        printer.indent {
            print("targetProjectId = "); this@RdProjectReferenceDescriptor.targetProjectId.print(printer); println()
            print("name = "); this@RdProjectReferenceDescriptor.name.print(printer); println()
            print("location = "); this@RdProjectReferenceDescriptor.location.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Requires an instance of this class or a subclass, then compares target id, name and location
     * in turn.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RdProjectReferenceDescriptor) return false
        if (targetProjectId != other.targetProjectId) return false
        if (name != other.name) return false
        if (location != other.location) return false
        return true
    }

    /**
     * A null targetProjectId contributes 0; with target id 3 and hashes 7 for name and 11 for
     * location, the result is 31*(31*3+7)+11 = 3111.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + targetProjectId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }
}
