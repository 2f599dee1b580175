/*
 * Lists four visibility levels and carries each one over the wire as its ordinal through the
 * companion marshaller.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ExtractMethodVisibility {
    Public,
    Internal,
    Protected,
    Private;

    companion object {
        val marshaller: IMarshaller<ExtractMethodVisibility> = object : IMarshaller<ExtractMethodVisibility> {
            override val _type: Class<ExtractMethodVisibility> = ExtractMethodVisibility::class.java
            // Reading 0 to 3 yields Public, Internal, Protected and Private in declaration order;
            // for example, Protected is written as 2.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtractMethodVisibility = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtractMethodVisibility) = buffer.writeInt(value.ordinal)
        }
    }
}
