/*
 * Subclasses RdDataConstant with no fields of its own. The marshaller writes nothing, and read
 * constructs a new instance without consuming buffer bytes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TextControlConstant : RdDataConstant() {
    companion object : IMarshaller<TextControlConstant> {
        override val _type: Class<TextControlConstant> = TextControlConstant::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlConstant {
            return TextControlConstant()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlConstant) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("TextControlConstant (")
        printer.print(")")
    }

    /**
     * Equality holds for any two instances of this class and is matched by one shared hash taken
     * from the class name.
     */
    override fun equals(other: Any?): Boolean = other is TextControlConstant
    override fun hashCode(): Int = TextControlConstant::class.java.name.hashCode()
}
