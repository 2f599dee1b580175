/*
 * Lists four search modes and serializes each one as its ordinal int.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class DynamicSearchType {
    None,
    Dynamic,
    Structural,
    DynamicAndStructural;

    companion object {
        val marshaller: IMarshaller<DynamicSearchType> = object : IMarshaller<DynamicSearchType> {
            override val _type: Class<DynamicSearchType> = DynamicSearchType::class.java
            // Read indexes values() by the int: 0 is None, 1 is Dynamic, 2 is Structural and 3 is
            // DynamicAndStructural. So writing Structural sends 2, and reading 2 returns
            // Structural.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DynamicSearchType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DynamicSearchType) = buffer.writeInt(value.ordinal)
        }
    }
}
