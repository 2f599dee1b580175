/*
 * Five severity levels, INFO through ERROR, sent as their ordinal int and restored by indexing
 * values().
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ReSharperSeverity {
    INFO,
    HINT,
    SUGGESTION,
    WARNING,
    ERROR;

    companion object {
        val marshaller: IMarshaller<ReSharperSeverity> = object : IMarshaller<ReSharperSeverity> {
            override val _type: Class<ReSharperSeverity> = ReSharperSeverity::class.java
            // WARNING is read from 3; since ordinals follow declaration order, moving a constant
            // changes the int the other side must send.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReSharperSeverity = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReSharperSeverity) = buffer.writeInt(value.ordinal)
        }
    }
}
