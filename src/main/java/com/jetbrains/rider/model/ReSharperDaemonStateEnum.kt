/*
 * Names three daemon states and sends each constant as its ordinal: INVALIDATED 0,
 * IN_PROGRESS_LOCAL 1, UP_TO_DATE 2. read indexes values() with the received int, so reordering
 * the constants changes what a peer decodes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ReSharperDaemonStateEnum {
    INVALIDATED,
    IN_PROGRESS_LOCAL,
    UP_TO_DATE;

    companion object {
        val marshaller: IMarshaller<ReSharperDaemonStateEnum> = object : IMarshaller<ReSharperDaemonStateEnum> {
            override val _type: Class<ReSharperDaemonStateEnum> = ReSharperDaemonStateEnum::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReSharperDaemonStateEnum = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReSharperDaemonStateEnum) = buffer.writeInt(value.ordinal)
        }
    }
}
