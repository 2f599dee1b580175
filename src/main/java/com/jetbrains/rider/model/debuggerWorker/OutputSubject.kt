/*
 * Names four output subjects and carries them over the wire as the constant's ordinal in one int,
 * so both ends must keep the same constant order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class OutputSubject {
    TargetOutput,
    TargetDebug,
    DebuggerOutput,
    ShowNotification;

    companion object {
        val marshaller: IMarshaller<OutputSubject> = object : IMarshaller<OutputSubject> {
            override val _type: Class<OutputSubject> = OutputSubject::class.java
            // An int of 3 yields ShowNotification, and any int outside 0 to 3 throws when values()
            // is indexed.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputSubject = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputSubject) = buffer.writeInt(value.ordinal)
        }
    }
}
