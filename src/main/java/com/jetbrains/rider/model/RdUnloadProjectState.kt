/*
 * Names three project states and marshals each as its ordinal: LoadFailed 0, Unloaded 1, Reloading
 * 2. Because read indexes values() by that int, new constants keep existing values only when
 * appended at the end.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdUnloadProjectState {
    LoadFailed,
    Unloaded,
    Reloading;

    companion object {
        val marshaller: IMarshaller<RdUnloadProjectState> = object : IMarshaller<RdUnloadProjectState> {
            override val _type: Class<RdUnloadProjectState> = RdUnloadProjectState::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnloadProjectState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnloadProjectState) = buffer.writeInt(value.ordinal)
        }
    }
}
