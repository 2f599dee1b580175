package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class AdvancedPresentation : IPrintable {
    companion object : IMarshaller<AdvancedPresentation> {
        override val _type: Class<AdvancedPresentation> = AdvancedPresentation::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AdvancedPresentation {
            return AdvancedPresentation()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AdvancedPresentation) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("AdvancedPresentation (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is AdvancedPresentation
    override fun hashCode(): Int = AdvancedPresentation::class.java.name.hashCode()
}
