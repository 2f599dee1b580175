/*
 * Lists build policies as an enum marshalled by ordinal: Automatic is 0, WholeSolution 1 and Never
 * 2.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdUnitTestBuildPolicy {
    Automatic,
    WholeSolution,
    Never;

    companion object {
        val marshaller: IMarshaller<RdUnitTestBuildPolicy> = object : IMarshaller<RdUnitTestBuildPolicy> {
            override val _type: Class<RdUnitTestBuildPolicy> = RdUnitTestBuildPolicy::class.java
            // Reordering the constants changes which policy each received Int selects; an Int
            // outside 0..2 throws.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestBuildPolicy = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestBuildPolicy) = buffer.writeInt(value.ordinal)
        }
    }
}
