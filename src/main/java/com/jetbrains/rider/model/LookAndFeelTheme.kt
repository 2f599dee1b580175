/*
 * Declares an enum that lists no constants, plus a marshaller that maps a constant to its ordinal
 * int and an int back to the constant at that index.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class LookAndFeelTheme {
    ;

    companion object {
        val marshaller: IMarshaller<LookAndFeelTheme> = object : IMarshaller<LookAndFeelTheme> {
            override val _type: Class<LookAndFeelTheme> = LookAndFeelTheme::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LookAndFeelTheme = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LookAndFeelTheme) = buffer.writeInt(value.ordinal)
        }
    }
}
