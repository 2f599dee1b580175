/*
 * Describes a project file item: its own internal flag, optional sort key, user data and custom
 * tool list, plus the name and location passed to RdProjectModelItemDescriptor. The marshaller
 * writes the subclass fields first and the inherited name and location last. Read consumes them in
 * that same order before calling the constructor. Equals and hashCode cover all six values, so a
 * new field must be added to write, read, print, equals and hashCode together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdProjectFileDescriptor(
    val isInternal: Boolean,
    val sortKey: Int?,
    val userData: String?,
    val customTools: List<RdSingleFileCustomTool>?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    companion object : IMarshaller<RdProjectFileDescriptor> {
        override val _type: Class<RdProjectFileDescriptor> = RdProjectFileDescriptor::class.java

        /**
         * The read order must mirror write: isInternal, sortKey, userData, customTools, name, then
         * location.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFileDescriptor {
            val isInternal = buffer.readBoolean()
            // A null sortKey reads back as null, while a present 0 arrives as true followed by 0,
            // so the two stay distinct.
            val sortKey = if (buffer.readBoolean()) buffer.readInt() else null
            val userData = if (buffer.readBoolean()) buffer.readString() else null
            // A null tool list and an empty one differ on the wire: null is a single false, an
            // empty list is true then 0, and two tools are true, 2, then each tool's marshalled
            // form.
            val customTools = if (buffer.readBoolean()) List(buffer.readInt()) { RdSingleFileCustomTool.read(ctx, buffer) } else null
            val name = buffer.readString()
            // Location goes through the context's polymorphic serializers rather than a fixed
            // marshaller, because its declared type is RdProjectModelItemLocation.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer)
            return RdProjectFileDescriptor(isInternal, sortKey, userData, customTools, name, location)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFileDescriptor) {
            buffer.writeBoolean(value.isInternal)
            if (value.sortKey == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.sortKey) }
            if (value.userData == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.userData) }
            // The count is written only inside the true branch, so read looks for it only after
            // seeing true.
            if (value.customTools == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.customTools.size); for (e in value.customTools) { RdSingleFileCustomTool.write(ctx, buffer, e) } }
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectFileDescriptor (")
        printer.indent {
            print("isInternal = "); this@RdProjectFileDescriptor.isInternal.print(printer); println()
            print("sortKey = "); this@RdProjectFileDescriptor.sortKey.print(printer); println()
            print("userData = "); this@RdProjectFileDescriptor.userData.print(printer); println()
            print("customTools = "); this@RdProjectFileDescriptor.customTools.print(printer); println()
            print("name = "); this@RdProjectFileDescriptor.name.print(printer); println()
            print("location = "); this@RdProjectFileDescriptor.location.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Lists are compared element by element, and RdSingleFileCustomTool is a data class, so two
     * tool lists are equal when their action names match in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RdProjectFileDescriptor) return false
        if (isInternal != other.isInternal) return false
        if (sortKey != other.sortKey) return false
        if (userData != other.userData) return false
        if (customTools != other.customTools) return false
        if (name != other.name) return false
        if (location != other.location) return false
        return true
    }

    /**
     * Each nullable value that is null adds 0 before the next multiply by 31, so a null sortKey
     * and a sortKey of 0 hash the same but still compare unequal.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + isInternal.hashCode()
        result = 31 * result + sortKey.hashCode()
        result = 31 * result + userData.hashCode()
        result = 31 * result + customTools.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }
}
