/*
 * Two-state enum with a marshaller that sends each constant as its Int ordinal and reads it back
 * by indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ProfilingSessionStatus {
    Started,
    Detached;

    companion object {
        val marshaller: IMarshaller<ProfilingSessionStatus> = object : IMarshaller<ProfilingSessionStatus> {
            override val _type: Class<ProfilingSessionStatus> = ProfilingSessionStatus::class.java
            // Started travels as 0 and Detached as 1; any other Int makes the array index throw.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfilingSessionStatus = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfilingSessionStatus) = buffer.writeInt(value.ordinal)
        }
    }
}
