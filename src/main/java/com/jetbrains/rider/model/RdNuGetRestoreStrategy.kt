/*
 * Lists restore strategies with Default as the single constant, which the marshaller sends as
 * ordinal 0.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdNuGetRestoreStrategy {
    Default;

    companion object {
        val marshaller: IMarshaller<RdNuGetRestoreStrategy> = object : IMarshaller<RdNuGetRestoreStrategy> {
            override val _type: Class<RdNuGetRestoreStrategy> = RdNuGetRestoreStrategy::class.java
            // Any integer other than 0 throws ArrayIndexOutOfBoundsException from values().
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreStrategy = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreStrategy) = buffer.writeInt(value.ordinal)
        }
    }
}
