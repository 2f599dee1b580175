/*
 * Holds a request to edit one text value, made of four strings: an id, a title, a label and the
 * starting value. Its companion marshaller writes these fields to a buffer and reads them back in
 * one fixed order, which DialogModel relies on when it registers this type. Equality, hashing and
 * pretty printing all use the same four fields.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class EditTextRequest (
    val id: String,
    val title: String,
    val label: String,
    val initialValue: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<EditTextRequest> {
        override val _type: Class<EditTextRequest> = EditTextRequest::class.java
        
        /**
         * Must read the fields in exactly the order write emits them (id, title, label, initial
         * value); if the two orders differ, the strings are assigned to the wrong fields without
         * any error.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditTextRequest  {
            val id = buffer.readString()
            val title = buffer.readString()
            val label = buffer.readString()
            val initialValue = buffer.readString()
            return EditTextRequest(id, title, label, initialValue)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditTextRequest)  {
            buffer.writeString(value.id)
            buffer.writeString(value.title)
            buffer.writeString(value.label)
            buffer.writeString(value.initialValue)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        // A null argument fails the class check, because null?.javaClass is null; otherwise the
        // four fields are compared one by one.
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as EditTextRequest
        
        if (id != other.id) return false
        if (title != other.title) return false
        if (label != other.label) return false
        if (initialValue != other.initialValue) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Combines the field hashes in declaration order. For field hashes a, b, c and d the
        // result is ((a*31+b)*31+c)*31+d, and any overflow wraps within Int.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + title.hashCode()
        __r = __r*31 + label.hashCode()
        __r = __r*31 + initialValue.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the fields indented between "EditTextRequest (" and ")", one per line, in the
        // same order as the marshaller.
        printer.println("EditTextRequest (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("label = "); label.print(printer); println()
            print("initialValue = "); initialValue.print(printer); println()
        }
        printer.print(")")
    }
}
