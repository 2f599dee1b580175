/*
 * Single-constant status enum sent as its ordinal, where Failed is 0. Reading any other int
 * indexes past values() and throws, and adding constants before Failed would change its number.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class DeploymentResultStatus {
    Failed;

    companion object {
        val marshaller: IMarshaller<DeploymentResultStatus> = object : IMarshaller<DeploymentResultStatus> {
            override val _type: Class<DeploymentResultStatus> = DeploymentResultStatus::class.java
            // Accepts only 0; any other int is outside values() and raises an exception.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DeploymentResultStatus = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DeploymentResultStatus) = buffer.writeInt(value.ordinal)
        }
    }
}
