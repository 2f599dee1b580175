/*
 * Field-less value type whose marshaller writes nothing and reads back a fresh instance, with
 * equality based only on the class.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdColor : IPrintable {
    companion object : IMarshaller<RdColor> {
        override val _type: Class<RdColor> = RdColor::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdColor {
            return RdColor()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdColor) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdColor (")
        printer.print(")")
    }

    /**
     * With no state, any two RdColor objects are equal, and hashCode returns one fixed value taken
     * from the class name to match.
     */
    override fun equals(other: Any?): Boolean = other is RdColor
    override fun hashCode(): Int = RdColor::class.java.name.hashCode()
}
