/*
 * Declares an enum with no constants and an ordinal-based marshaller matching the other enums.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdNuGetFileConflictAction {
    ;

    companion object {
        val marshaller: IMarshaller<RdNuGetFileConflictAction> = object : IMarshaller<RdNuGetFileConflictAction> {
            override val _type: Class<RdNuGetFileConflictAction> = RdNuGetFileConflictAction::class.java
            // With values() empty, read throws ArrayIndexOutOfBoundsException for any integer it
            // receives.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFileConflictAction = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFileConflictAction) = buffer.writeInt(value.ordinal)
        }
    }
}
