/*
 * Declares dump flags as an enum with one constant, marshalled as its ordinal Int and restored by
 * indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdProjectModelDumpFlags {
    Structure;

    companion object {
        val marshaller: IMarshaller<RdProjectModelDumpFlags> = object : IMarshaller<RdProjectModelDumpFlags> {
            override val _type: Class<RdProjectModelDumpFlags> = RdProjectModelDumpFlags::class.java
            // Structure has ordinal 0 and travels as the Int 0; any other Int makes the values()
            // index throw ArrayIndexOutOfBoundsException.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelDumpFlags = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelDumpFlags) = buffer.writeInt(value.ordinal)
        }
    }
}
