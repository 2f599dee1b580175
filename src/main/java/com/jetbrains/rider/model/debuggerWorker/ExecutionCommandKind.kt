/*
 * Names the stepping and run commands and marshals each one as its ordinal int.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ExecutionCommandKind {
    StepOver,
    StepInto,
    StepOut,
    Resume,
    Pause,
    RunToCursor,
    SetNextStatement,
    SmartStepInto;

    companion object {
        val marshaller: IMarshaller<ExecutionCommandKind> = object : IMarshaller<ExecutionCommandKind> {
            override val _type: Class<ExecutionCommandKind> = ExecutionCommandKind::class.java
            // Ordinals follow declaration order, so Resume travels as 3 and SmartStepInto as 7.
            // Reading 8 or more throws, and inserting a constant in the middle shifts every later
            // one.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutionCommandKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutionCommandKind) = buffer.writeInt(value.ordinal)
        }
    }
}
