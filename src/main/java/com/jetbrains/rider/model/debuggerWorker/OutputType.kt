/*
 * Names three output levels and sends each one as its ordinal int, which read turns back into a
 * constant by indexing values().
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class OutputType {
    Info,
    Warning,
    Error;

    companion object {
        val marshaller: IMarshaller<OutputType> = object : IMarshaller<OutputType> {
            override val _type: Class<OutputType> = OutputType::class.java
            // Info, Warning and Error map to 0, 1 and 2, so reordering the constants changes what
            // a sent or stored int means.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputType) = buffer.writeInt(value.ordinal)
        }
    }
}
