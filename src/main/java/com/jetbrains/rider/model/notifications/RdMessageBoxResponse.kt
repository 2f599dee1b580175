/*
 * An enum declared with no constants, paired with the ordinal-int marshaller shape used by the
 * other enums.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdMessageBoxResponse {
    ;

    companion object {
        val marshaller: IMarshaller<RdMessageBoxResponse> = object : IMarshaller<RdMessageBoxResponse> {
            override val _type: Class<RdMessageBoxResponse> = RdMessageBoxResponse::class.java
            // With values() empty, there is no index read can map, and no value exists for write
            // to encode.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMessageBoxResponse = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMessageBoxResponse) = buffer.writeInt(value.ordinal)
        }
    }
}
