/*
 * Names the outcome of a unit test and encodes each constant as its ordinal: Unknown 0, Success 1,
 * Failed 2. read indexes values() with the int, so the order of the constants is the wire format.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdUnitTestStatus {
    Unknown,
    Success,
    Failed;

    companion object {
        val marshaller: IMarshaller<RdUnitTestStatus> = object : IMarshaller<RdUnitTestStatus> {
            override val _type: Class<RdUnitTestStatus> = RdUnitTestStatus::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestStatus = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestStatus) = buffer.writeInt(value.ordinal)
        }
    }
}
