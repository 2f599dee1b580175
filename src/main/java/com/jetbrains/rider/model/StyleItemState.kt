/*
 * Defines a single state, Modified, exchanged as its ordinal. It is written as 0, and any other
 * received int makes read throw on the values() lookup.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class StyleItemState {
    Modified;

    companion object {
        val marshaller: IMarshaller<StyleItemState> = object : IMarshaller<StyleItemState> {
            override val _type: Class<StyleItemState> = StyleItemState::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StyleItemState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StyleItemState) = buffer.writeInt(value.ordinal)
        }
    }
}
