/*
 * Declares no constants and pairs the enum with the same ordinal marshaller as the other model
 * enums. write emits value.ordinal as an int, and read looks that int up in values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ReformatOnPasteKind {
    ;

    companion object {
        val marshaller: IMarshaller<ReformatOnPasteKind> = object : IMarshaller<ReformatOnPasteKind> {
            override val _type: Class<ReformatOnPasteKind> = ReformatOnPasteKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReformatOnPasteKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReformatOnPasteKind) = buffer.writeInt(value.ordinal)
        }
    }
}
