/*
 * Enumerates seven hit-count comparison modes, None through MultipleOf, and marshals each as its
 * ordinal. For example, GreaterThanOrEqualTo is written as 3 and read back by indexing values()
 * with 3; an int outside 0..6 throws on read.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class BreakpointHitCountModeModel {
    None,
    EqualTo,
    GreaterThan,
    GreaterThanOrEqualTo,
    LessThan,
    LessThanOrEqualTo,
    MultipleOf;

    companion object {
        val marshaller: IMarshaller<BreakpointHitCountModeModel> = object : IMarshaller<BreakpointHitCountModeModel> {
            override val _type: Class<BreakpointHitCountModeModel> = BreakpointHitCountModeModel::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointHitCountModeModel = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointHitCountModeModel) = buffer.writeInt(value.ordinal)
        }
    }
}
