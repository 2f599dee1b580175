/*
 * Lists the platform choices for a unit test run and supplies a marshaller that sends each
 * constant as its ordinal int. X64 goes out as 2, and read maps 2 back through values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdUnitTestPlatformType {
    /**
     * Wire values follow declaration order, so reordering or inserting constants changes what a
     * peer decodes.
     */
    Automatic,
    X86,
    X64;

    companion object {
        val marshaller: IMarshaller<RdUnitTestPlatformType> = object : IMarshaller<RdUnitTestPlatformType> {
            override val _type: Class<RdUnitTestPlatformType> = RdUnitTestPlatformType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestPlatformType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestPlatformType) = buffer.writeInt(value.ordinal)
        }
    }
}
