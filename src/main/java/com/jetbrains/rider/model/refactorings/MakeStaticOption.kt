/*
 * Encodes MakeStaticOption as one int holding its ordinal and decodes it with values()[int].
 * Reordering constants therefore changes their meaning across the wire, and an unknown index
 * throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class MakeStaticOption {
    ;

    companion object {
        val marshaller: IMarshaller<MakeStaticOption> = object : IMarshaller<MakeStaticOption> {
            override val _type: Class<MakeStaticOption> = MakeStaticOption::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeStaticOption = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeStaticOption) = buffer.writeInt(value.ordinal)
        }
    }
}
