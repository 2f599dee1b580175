/*
 * Defines an enum with the single constant Frontend, marshalled as its ordinal, so the only int
 * ever written is 0.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ModificationSide {
    Frontend;

    companion object {
        val marshaller: IMarshaller<ModificationSide> = object : IMarshaller<ModificationSide> {
            override val _type: Class<ModificationSide> = ModificationSide::class.java
            // Reading any int other than 0 throws from the values() index.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ModificationSide = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ModificationSide) = buffer.writeInt(value.ordinal)
        }
    }
}
