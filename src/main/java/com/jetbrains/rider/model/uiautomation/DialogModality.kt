/*
 * Enum with the single constant MODAL, marshalled as its ordinal Int, so MODAL is written as 0.
 * read looks the Int up in values(), and any other number throws because it is out of range.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class DialogModality {
    MODAL;

    companion object {
        val marshaller: IMarshaller<DialogModality> = object : IMarshaller<DialogModality> {
            override val _type: Class<DialogModality> = DialogModality::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DialogModality = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DialogModality) = buffer.writeInt(value.ordinal)
        }
    }
}
