/*
 * Lists three icon styles and a marshaller that uses ordinals on the wire, so Default, Question
 * and Important travel as 0, 1 and 2. Reordering them changes how peers decode the values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class TodoIconStyle {
    Default,
    Question,
    Important;

    companion object {
        val marshaller: IMarshaller<TodoIconStyle> = object : IMarshaller<TodoIconStyle> {
            override val _type: Class<TodoIconStyle> = TodoIconStyle::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TodoIconStyle = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TodoIconStyle) = buffer.writeInt(value.ordinal)
        }
    }
}
