/*
 * An RdDataConstant subtype with no fields: its marshaller writes nothing and read returns a new
 * instance, so the type alone carries the information.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ClipboardTextConstant : RdDataConstant() {
    companion object : IMarshaller<ClipboardTextConstant> {
        override val _type: Class<ClipboardTextConstant> = ClipboardTextConstant::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ClipboardTextConstant {
            return ClipboardTextConstant()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ClipboardTextConstant) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ClipboardTextConstant (")
        printer.print(")")
    }

    /**
     * Equality depends on type alone, and hashCode is fixed to the hash of the class name so it
     * agrees with equals.
     */
    override fun equals(other: Any?): Boolean = other is ClipboardTextConstant
    override fun hashCode(): Int = ClipboardTextConstant::class.java.name.hashCode()
}
