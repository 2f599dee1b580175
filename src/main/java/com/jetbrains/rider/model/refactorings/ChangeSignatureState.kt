/*
 * Encodes ChangeSignatureState as its ordinal through the companion marshaller and decodes it by
 * position in values(). Reordering or inserting constants therefore changes what each existing int
 * means to the other side.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ChangeSignatureState {
    ;

    companion object {
        val marshaller: IMarshaller<ChangeSignatureState> = object : IMarshaller<ChangeSignatureState> {
            override val _type: Class<ChangeSignatureState> = ChangeSignatureState::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChangeSignatureState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChangeSignatureState) = buffer.writeInt(value.ordinal)
        }
    }
}
