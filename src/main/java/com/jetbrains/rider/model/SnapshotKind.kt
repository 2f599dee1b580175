/*
 * Defines a single-constant enum, Sampling, with an ordinal-based marshaller. Sampling is written
 * as 0, and reading any other int throws an index error. Adding a constant before it would shift
 * its wire value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class SnapshotKind {
    Sampling;

    companion object {
        val marshaller: IMarshaller<SnapshotKind> = object : IMarshaller<SnapshotKind> {
            override val _type: Class<SnapshotKind> = SnapshotKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SnapshotKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SnapshotKind) = buffer.writeInt(value.ordinal)
        }
    }
}
