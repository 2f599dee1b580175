/*
 * Lists log levels from Debug to Error; the marshaller writes the ordinal, so Debug is 0, Warning
 * 4 and Error 5.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdNuGetLogLevel {
    Debug,
    Verbose,
    Information,
    Minimal,
    Warning,
    Error;

    companion object {
        val marshaller: IMarshaller<RdNuGetLogLevel> = object : IMarshaller<RdNuGetLogLevel> {
            override val _type: Class<RdNuGetLogLevel> = RdNuGetLogLevel::class.java
            // An index outside 0..5 throws ArrayIndexOutOfBoundsException; inserting a constant
            // shifts the numbers of every constant after it.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetLogLevel = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetLogLevel) = buffer.writeInt(value.ordinal)
        }
    }
}
