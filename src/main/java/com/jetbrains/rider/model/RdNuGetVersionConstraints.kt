/*
 * Declares an enum whose marshaller sends each value as its ordinal Int and maps an Int back by
 * indexing values(), so constant order is the wire format.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdNuGetVersionConstraints {
    ;

    companion object {
        val marshaller: IMarshaller<RdNuGetVersionConstraints> = object : IMarshaller<RdNuGetVersionConstraints> {
            override val _type: Class<RdNuGetVersionConstraints> = RdNuGetVersionConstraints::class.java
            // Any Int outside 0 until values().size makes the array index throw
            // ArrayIndexOutOfBoundsException instead of returning a value.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVersionConstraints = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVersionConstraints) = buffer.writeInt(value.ordinal)
        }
    }
}
