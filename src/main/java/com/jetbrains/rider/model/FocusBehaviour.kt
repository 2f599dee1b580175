/*
 * Three focus behaviours encoded by ordinal: Hard is 0, Soft is 1, SoftWhenEmpty is 2. The
 * constant order is part of the wire format, so it must stay the same on both ends.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class FocusBehaviour {
    Hard,
    Soft,
    SoftWhenEmpty;

    companion object {
        val marshaller: IMarshaller<FocusBehaviour> = object : IMarshaller<FocusBehaviour> {
            override val _type: Class<FocusBehaviour> = FocusBehaviour::class.java
            // Ints outside 0..2 fall outside values() and throw.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FocusBehaviour = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FocusBehaviour) = buffer.writeInt(value.ordinal)
        }
    }
}
