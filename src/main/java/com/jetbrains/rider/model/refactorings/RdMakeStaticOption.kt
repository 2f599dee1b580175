/*
 * Enum with no constants, carried over the protocol as an Int. write stores value.ordinal, and
 * read looks that Int up in values(). Both ends must therefore declare the constants in the same
 * order, and an Int outside the range of values() makes read throw.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdMakeStaticOption {
    ;

    companion object {
        val marshaller: IMarshaller<RdMakeStaticOption> = object : IMarshaller<RdMakeStaticOption> {
            override val _type: Class<RdMakeStaticOption> = RdMakeStaticOption::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMakeStaticOption = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMakeStaticOption) = buffer.writeInt(value.ordinal)
        }
    }
}
