/*
 * Enumerates three breakpoint states and encodes each by ordinal, Bound as 0 and the last constant
 * as 2. Read indexes values() directly, so declaration order is the wire format and an
 * out-of-range int throws.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class BreakpointStatusKind {
    Bound,
    Disconnected,
    DecompiledCachesDisabled;

    companion object {
        val marshaller: IMarshaller<BreakpointStatusKind> = object : IMarshaller<BreakpointStatusKind> {
            override val _type: Class<BreakpointStatusKind> = BreakpointStatusKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointStatusKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointStatusKind) = buffer.writeInt(value.ordinal)
        }
    }
}
