/*
 * Enum of Error and Complete whose marshaller sends the constant's ordinal as an Int and restores
 * it by indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ProjectModelTaskResultKind {
    Error,
    Complete;

    companion object {
        val marshaller: IMarshaller<ProjectModelTaskResultKind> = object : IMarshaller<ProjectModelTaskResultKind> {
            override val _type: Class<ProjectModelTaskResultKind> = ProjectModelTaskResultKind::class.java
            // Error is 0 and Complete is 1, so reordering the constants changes what sent or
            // stored values mean.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectModelTaskResultKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectModelTaskResultKind) = buffer.writeInt(value.ordinal)
        }
    }
}
