/*
 * Holds an id and a string value to be checked, as an immutable data class. Its companion object
 * writes both to an AbstractBuffer and reads them back, and print renders them through a
 * PrettyPrinter. read and write take the two strings in the same order, id first and then value,
 * so a value written by write reads back unchanged. Changing the order in one method needs the
 * same change in the other.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Represents id and data that must be checked
 * @property id id of message
 * @property value data that must be checked
 */
data class EditTextRequestValidationRequest (
    val id : String,
    val value : String 
) : IPrintable {
    
    companion object : IMarshaller<EditTextRequestValidationRequest> {
        override val _type: Class<EditTextRequestValidationRequest> = EditTextRequestValidationRequest::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditTextRequestValidationRequest  {
            val id = buffer.readString()
            val value = buffer.readString()
            return EditTextRequestValidationRequest(id, value)
        }
        
        /**
         * The field order here is the wire layout that read relies on; ctx is not used for two
         * plain strings.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditTextRequestValidationRequest)  {
            buffer.writeString(value.id)
            buffer.writeString(value.value)
        }
        
        
    }
    /**
     * Prints a header line, one indented line per field and then a closing parenthesis with no
     * newline after it, so the caller decides what follows.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("EditTextRequestValidationRequest (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
