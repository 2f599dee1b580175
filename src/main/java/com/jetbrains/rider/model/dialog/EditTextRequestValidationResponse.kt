/*
 * Carries no fields: read returns a fresh instance without touching the buffer, and write leaves
 * the buffer unchanged, so the value's presence is the whole message.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class EditTextRequestValidationResponse : IPrintable {
    companion object : IMarshaller<EditTextRequestValidationResponse> {
        override val _type: Class<EditTextRequestValidationResponse> = EditTextRequestValidationResponse::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditTextRequestValidationResponse {
            return EditTextRequestValidationResponse()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditTextRequestValidationResponse) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("EditTextRequestValidationResponse (")
        printer.print(")")
    }

    /**
     * Any two instances are equal, and hashCode comes from the class name so every instance yields
     * the same hash, which keeps equals and hashCode consistent.
     */
    override fun equals(other: Any?): Boolean = other is EditTextRequestValidationResponse
    override fun hashCode(): Int = EditTextRequestValidationResponse::class.java.name.hashCode()
}
