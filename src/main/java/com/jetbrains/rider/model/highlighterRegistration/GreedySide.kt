/*
 * Three sides, LEFT, BOTH and RIGHT, sent as their ordinal in one int and read back by indexing
 * values().
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class GreedySide {
    LEFT,
    BOTH,
    RIGHT;

    companion object {
        val marshaller: IMarshaller<GreedySide> = object : IMarshaller<GreedySide> {
            override val _type: Class<GreedySide> = GreedySide::class.java
            // BOTH is read from 1, and an int below 0 or above 2 throws on read.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GreedySide = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GreedySide) = buffer.writeInt(value.ordinal)
        }
    }
}
