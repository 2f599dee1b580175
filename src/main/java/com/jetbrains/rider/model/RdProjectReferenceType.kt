/*
 * Declares a reference-type enum marshalled as its ordinal Int, with read indexing values() by the
 * received number.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdProjectReferenceType {
    ;

    companion object {
        val marshaller: IMarshaller<RdProjectReferenceType> = object : IMarshaller<RdProjectReferenceType> {
            override val _type: Class<RdProjectReferenceType> = RdProjectReferenceType::class.java
            // An Int outside the valid ordinal range makes values() indexing throw
            // ArrayIndexOutOfBoundsException.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectReferenceType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectReferenceType) = buffer.writeInt(value.ordinal)
        }
    }
}
