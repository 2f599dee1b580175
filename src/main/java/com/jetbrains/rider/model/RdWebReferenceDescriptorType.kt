/*
 * Declares the kinds of web reference descriptor, of which Reference is the only one, and marshals
 * each constant as its ordinal. Reference is sent as 0 and read returns values()[0], so further
 * constants must be appended to keep that mapping.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdWebReferenceDescriptorType {
    Reference;

    companion object {
        val marshaller: IMarshaller<RdWebReferenceDescriptorType> = object : IMarshaller<RdWebReferenceDescriptorType> {
            override val _type: Class<RdWebReferenceDescriptorType> = RdWebReferenceDescriptorType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdWebReferenceDescriptorType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdWebReferenceDescriptorType) = buffer.writeInt(value.ordinal)
        }
    }
}
