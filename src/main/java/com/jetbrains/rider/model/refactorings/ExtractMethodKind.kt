/*
 * Gives ExtractMethodKind an int wire form: write sends the constant's ordinal and read picks
 * values()[n]. Read throws ArrayIndexOutOfBoundsException when n lies outside the declared
 * constants.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ExtractMethodKind {
    ;

    companion object {
        val marshaller: IMarshaller<ExtractMethodKind> = object : IMarshaller<ExtractMethodKind> {
            override val _type: Class<ExtractMethodKind> = ExtractMethodKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtractMethodKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtractMethodKind) = buffer.writeInt(value.ordinal)
        }
    }
}
