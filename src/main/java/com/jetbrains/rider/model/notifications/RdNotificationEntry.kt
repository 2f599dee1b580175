/*
 * Describes one notification as four values: a title, a message, a popup flag and a type. The
 * companion object is this type's marshaller, and it moves these values to and from an
 * AbstractBuffer. Both read and write use the same fixed field order: two strings, a boolean, then
 * the type as an int ordinal. equals and hashCode look at exactly the same four fields, so equal
 * entries always hash alike. print writes an indented, field-per-line dump through a
 * PrettyPrinter.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNotificationEntry (
    val title: String,
    val message: String,
    val showPopup: Boolean,
    val type: RdNotificationEntryType
) : IPrintable {
    
    companion object : IMarshaller<RdNotificationEntry> {
        override val _type: Class<RdNotificationEntry> = RdNotificationEntry::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNotificationEntry  {
            val title = buffer.readString()
            val message = buffer.readString()
            val showPopup = buffer.readBoolean()
            // The int is used directly as an index into the enum's constants, so a value outside 0
            // until values().size throws instead of returning a default.
            val type = RdNotificationEntryType.values()[buffer.readInt()]
            return RdNotificationEntry(title, message, showPopup, type)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNotificationEntry)  {
            buffer.writeString(value.title)
            buffer.writeString(value.message)
            buffer.writeBoolean(value.showPopup)
            // Storing the ordinal ties the encoding to declaration order: if the constant written
            // as 2 moves, reading 2 yields a different type.
            buffer.writeInt(value.type.ordinal)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes rather than using "is" means only another
        // RdNotificationEntry can ever be equal.
        if (other == null || other::class != this::class) return false
        
        other as RdNotificationEntry
        
        if (title != other.title) return false
        if (message != other.message) return false
        if (showPopup != other.showPopup) return false
        if (type != other.type) return false
        
        return true
    }
    override fun hashCode(): Int  {
        // The usual multiply-by-31 fold, so two entries that differ only in which field holds a
        // value still tend to hash differently.
        var __r = 0
        __r = __r*31 + title.hashCode()
        __r = __r*31 + message.hashCode()
        __r = __r*31 + showPopup.hashCode()
        __r = __r*31 + type.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNotificationEntry (")
        // Inside indent the lambda's receiver is the printer, so the bare print and println calls
        // go to it at the deeper indent.
        printer.indent {
            print("title = "); title.print(printer); println()
            print("message = "); message.print(printer); println()
            print("showPopup = "); showPopup.print(printer); println()
            print("type = "); type.print(printer); println()
        }
        printer.print(")")
    }
}
