/*
 * Lists six visibility choices, with AsIs first, and sends each one over the wire as its ordinal
 * int.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class MoveStaticMemberVisibility {
    AsIs,
    Public,
    Internal,
    Protected,
    ProtectedInternal,
    Private;

    companion object {
        val marshaller: IMarshaller<MoveStaticMemberVisibility> = object : IMarshaller<MoveStaticMemberVisibility> {
            override val _type: Class<MoveStaticMemberVisibility> = MoveStaticMemberVisibility::class.java
            // Read maps the int back by position; for example, 0 is AsIs and 4 is
            // ProtectedInternal. An index above 5 or below 0 throws
            // ArrayIndexOutOfBoundsException.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveStaticMemberVisibility = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveStaticMemberVisibility) = buffer.writeInt(value.ordinal)
        }
    }
}
