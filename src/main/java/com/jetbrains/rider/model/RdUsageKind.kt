/*
 * Declares an enum with no constants yet still carries the ordinal marshaller shared by the other
 * model enums. write sends value.ordinal, and read indexes values() with the int it receives.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdUsageKind {
    ;

    companion object {
        val marshaller: IMarshaller<RdUsageKind> = object : IMarshaller<RdUsageKind> {
            override val _type: Class<RdUsageKind> = RdUsageKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageKind) = buffer.writeInt(value.ordinal)
        }
    }
}
