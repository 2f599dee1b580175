/*
 * Provides an enum whose marshaller sends each constant as its ordinal int and reads it back by
 * indexing values(); any int that matches no declared ordinal throws on read.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ShouldBeShown {
    ;

    companion object {
        val marshaller: IMarshaller<ShouldBeShown> = object : IMarshaller<ShouldBeShown> {
            override val _type: Class<ShouldBeShown> = ShouldBeShown::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShouldBeShown = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShouldBeShown) = buffer.writeInt(value.ordinal)
        }
    }
}
