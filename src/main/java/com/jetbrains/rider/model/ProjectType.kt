/*
 * Enum with no constants, paired with a marshaller that encodes a value as its ordinal Int and
 * decodes by indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ProjectType {
    /**
     * Kotlin needs this semicolon to end the constant list before the companion object can follow.
     */
    ;

    companion object {
        val marshaller: IMarshaller<ProjectType> = object : IMarshaller<ProjectType> {
            override val _type: Class<ProjectType> = ProjectType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectType) = buffer.writeInt(value.ordinal)
        }
    }
}
