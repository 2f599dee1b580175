/*
 * Distinguishes file and folder paths with an enum marshalled as its ordinal Int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdSpecialPathKind {
    File,
    Folder;

    companion object {
        val marshaller: IMarshaller<RdSpecialPathKind> = object : IMarshaller<RdSpecialPathKind> {
            override val _type: Class<RdSpecialPathKind> = RdSpecialPathKind::class.java
            // File is sent as 0 and Folder as 1; read maps those back, and any other Int throws
            // from the values() index.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSpecialPathKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSpecialPathKind) = buffer.writeInt(value.ordinal)
        }
    }
}
