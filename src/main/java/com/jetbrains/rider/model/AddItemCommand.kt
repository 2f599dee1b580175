/*
 * Holds an immutable command with an item location, a parent id and an optional relative-to value.
 * Its companion marshaller writes and reads these fields in a fixed order: a string, an int, then
 * a presence flag followed by a polymorphic value. The equals and hashCode methods both cover all
 * three fields, so equal commands always hash alike. A pretty-print method renders each field on
 * its own line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class AddItemCommand (
    val itemLocation: String,
    val parentId: Int,
    val relativeTo: RdCommandRelativeTo?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<AddItemCommand> {
        override val _type: Class<AddItemCommand> = AddItemCommand::class.java
        
        
        
        /**
         * Fields must be read in exactly the order write emits them. Any mismatch shifts every
         * following read in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddItemCommand  {
            val itemLocation = buffer.readString()
            val parentId = buffer.readInt()
            // A false flag means the value is null. Otherwise the serializers pick the concrete
            // RdCommandRelativeTo subtype from the stream.
            val relativeTo = if (!buffer.readBoolean()) null else ctx.serializers.readPolymorphic<RdCommandRelativeTo>(ctx, buffer)
            return AddItemCommand(itemLocation, parentId, relativeTo)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddItemCommand)  {
            buffer.writeString(value.itemLocation)
            buffer.writeInt(value.parentId)
            // writeNullable writes the presence flag first and then the polymorphic value only
            // when it is present, matching the read at the flag check above.
            buffer.writeNullable(value.relativeTo) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An object of a different runtime class is never equal, even when its fields match.
        if (other?.javaClass != javaClass) return false
        
        other as AddItemCommand
        
        if (itemLocation != other.itemLocation) return false
        if (parentId != other.parentId) return false
        if (relativeTo != other.relativeTo) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Each field folds in as result*31 plus that field's hash. For example, with location hash
        // h, parentId 5 and a null relativeTo, the result is (h*31+5)*31, and Int overflow simply
        // wraps.
        var result = 0
        result = result * 31 + itemLocation.hashCode()
        result = result * 31 + parentId.hashCode()
        // A null relativeTo contributes 0, which is consistent with equals treating two nulls as
        // equal.
        result = result * 31 + (relativeTo?.hashCode() ?: 0)
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("AddItemCommand (")
        printer.indent {
            print("itemLocation = "); itemLocation.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("relativeTo = "); relativeTo.print(printer); println()
        }
        printer.print(")")
    }
}
