/*
 * Enum that declares no constants, marshalled as an ordinal Int. write sends value.ordinal and
 * read indexes values() with the received number. An Int outside the range of values() throws, and
 * both sides must keep the same constant order.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ValidationStates {
    ;

    companion object {
        val marshaller: IMarshaller<ValidationStates> = object : IMarshaller<ValidationStates> {
            override val _type: Class<ValidationStates> = ValidationStates::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ValidationStates = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ValidationStates) = buffer.writeInt(value.ordinal)
        }
    }
}
