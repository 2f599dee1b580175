/*
 * Declares an enum without constants, together with a marshaller that encodes a constant by
 * ordinal and decodes an int by position in values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class PathChooserType {
    ;

    companion object {
        val marshaller: IMarshaller<PathChooserType> = object : IMarshaller<PathChooserType> {
            override val _type: Class<PathChooserType> = PathChooserType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PathChooserType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PathChooserType) = buffer.writeInt(value.ordinal)
        }
    }
}
