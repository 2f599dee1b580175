/*
 * Lists solution states as an enum sent over the wire as ordinals and restored by indexing
 * values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdSolutionState {
    Loading,
    Sync,
    Ready,
    ReadyWithWarnings,
    ReadyWithErrors;

    companion object {
        val marshaller: IMarshaller<RdSolutionState> = object : IMarshaller<RdSolutionState> {
            override val _type: Class<RdSolutionState> = RdSolutionState::class.java
            // Loading is 0 and ReadyWithErrors is 4; any Int beyond 4 or below 0 throws
            // ArrayIndexOutOfBoundsException.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionState) = buffer.writeInt(value.ordinal)
        }
    }
}
