/*
 * Encodes a build result kind as its int ordinal, which read decodes by indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class BuildResultKind {
    Successful,
    HasWarnings,
    Failed;

    companion object {
        val marshaller: IMarshaller<BuildResultKind> = object : IMarshaller<BuildResultKind> {
            override val _type: Class<BuildResultKind> = BuildResultKind::class.java
            // Successful reads from 0, HasWarnings from 1 and Failed from 2; inserting or
            // reordering constants changes which int stands for which result.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildResultKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildResultKind) = buffer.writeInt(value.ordinal)
        }
    }
}
