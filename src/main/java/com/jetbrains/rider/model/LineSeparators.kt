/*
 * Declares a constant-free enum whose marshaller is built the same way as the others: write sends
 * value.ordinal, and read indexes values() with the int it reads.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class LineSeparators {
    ;

    companion object {
        val marshaller: IMarshaller<LineSeparators> = object : IMarshaller<LineSeparators> {
            override val _type: Class<LineSeparators> = LineSeparators::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineSeparators = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineSeparators) = buffer.writeInt(value.ordinal)
        }
    }
}
