/*
 * Gives BuildMessageKind the same ordinal-as-int wire encoding as the other kind enums: write
 * sends value.ordinal and read returns values()[int].
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class BuildMessageKind {
    /**
     * No constants are declared, so values() is empty and there is no value that could be passed
     * to write.
     */
    ;

    companion object {
        val marshaller: IMarshaller<BuildMessageKind> = object : IMarshaller<BuildMessageKind> {
            override val _type: Class<BuildMessageKind> = BuildMessageKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildMessageKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildMessageKind) = buffer.writeInt(value.ordinal)
        }
    }
}
