package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ParameterInfoContext : IPrintable {
    companion object : IMarshaller<ParameterInfoContext> {
        override val _type: Class<ParameterInfoContext> = ParameterInfoContext::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ParameterInfoContext {
            return ParameterInfoContext()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ParameterInfoContext) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ParameterInfoContext (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is ParameterInfoContext
    override fun hashCode(): Int = ParameterInfoContext::class.java.name.hashCode()
}
