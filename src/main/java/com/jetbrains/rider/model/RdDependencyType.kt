/*
 * Two dependency kinds, Reference and Project, sent over the wire as their ordinal Int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdDependencyType {
    Reference,
    Project;

    companion object {
        val marshaller: IMarshaller<RdDependencyType> = object : IMarshaller<RdDependencyType> {
            override val _type: Class<RdDependencyType> = RdDependencyType::class.java
            // Reference decodes from 0 and Project from 1; any other Int throws on the array
            // index.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyType) = buffer.writeInt(value.ordinal)
        }
    }
}
