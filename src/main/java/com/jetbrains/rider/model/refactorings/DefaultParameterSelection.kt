/*
 * Provides an ordinal-based marshaller for DefaultParameterSelection. Each value travels as one
 * int, and read maps the int back by indexing values(), so sender and receiver must list the
 * constants identically.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class DefaultParameterSelection {
    ;

    companion object {
        val marshaller: IMarshaller<DefaultParameterSelection> = object : IMarshaller<DefaultParameterSelection> {
            override val _type: Class<DefaultParameterSelection> = DefaultParameterSelection::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DefaultParameterSelection = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DefaultParameterSelection) = buffer.writeInt(value.ordinal)
        }
    }
}
