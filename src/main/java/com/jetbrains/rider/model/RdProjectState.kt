/*
 * Lists project states as an enum whose marshaller sends each state's ordinal and restores it by
 * indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdProjectState {
    Loading,
    Unloading,
    Sync,
    RestoringPackages,
    WithMissingPackages,
    WithInvalidConfiguration,
    WithErrors,
    WithWarnings,
    Ready;

    companion object {
        val marshaller: IMarshaller<RdProjectState> = object : IMarshaller<RdProjectState> {
            override val _type: Class<RdProjectState> = RdProjectState::class.java
            // Declaration order fixes the numbers: Loading travels as 0 and Ready as 8, so
            // inserting or reordering constants changes what every peer decodes.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectState) = buffer.writeInt(value.ordinal)
        }
    }
}
