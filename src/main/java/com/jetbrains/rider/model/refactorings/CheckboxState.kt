/*
 * Round-trips CheckboxState through one int: write stores the ordinal, and read uses that int as
 * an index into values(). An out-of-range int throws ArrayIndexOutOfBoundsException.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class CheckboxState {
    ;

    companion object {
        val marshaller: IMarshaller<CheckboxState> = object : IMarshaller<CheckboxState> {
            override val _type: Class<CheckboxState> = CheckboxState::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CheckboxState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CheckboxState) = buffer.writeInt(value.ordinal)
        }
    }
}
