/*
 * Defines one action, ReanalyzeAll, serialized by its ordinal, so it travels as 0. Read indexes
 * values() with the received int, so new constants must go at the end to keep existing wire
 * numbers stable.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class SolutionAnalysisAction {
    ReanalyzeAll;

    companion object {
        val marshaller: IMarshaller<SolutionAnalysisAction> = object : IMarshaller<SolutionAnalysisAction> {
            override val _type: Class<SolutionAnalysisAction> = SolutionAnalysisAction::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisAction = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisAction) = buffer.writeInt(value.ordinal)
        }
    }
}
