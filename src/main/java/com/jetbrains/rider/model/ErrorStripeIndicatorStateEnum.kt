/*
 * Enum of indicator states with a single constant, HIDDEN, at ordinal 0, transmitted as that int.
 * Any other int read from the buffer is out of range for values() and throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ErrorStripeIndicatorStateEnum {
    HIDDEN;

    companion object {
        val marshaller: IMarshaller<ErrorStripeIndicatorStateEnum> = object : IMarshaller<ErrorStripeIndicatorStateEnum> {
            override val _type: Class<ErrorStripeIndicatorStateEnum> = ErrorStripeIndicatorStateEnum::class.java
            // Uses the same ordinal indexing that ErrorStripeIndicatorModel performs inline.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ErrorStripeIndicatorStateEnum = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ErrorStripeIndicatorStateEnum) = buffer.writeInt(value.ordinal)
        }
    }
}
