package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdUnitTestDebuggerSessionStartDescriptor : IPrintable {
    companion object : IMarshaller<RdUnitTestDebuggerSessionStartDescriptor> {
        override val _type: Class<RdUnitTestDebuggerSessionStartDescriptor> = RdUnitTestDebuggerSessionStartDescriptor::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestDebuggerSessionStartDescriptor {
            return RdUnitTestDebuggerSessionStartDescriptor()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestDebuggerSessionStartDescriptor) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestDebuggerSessionStartDescriptor (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestDebuggerSessionStartDescriptor
    override fun hashCode(): Int = RdUnitTestDebuggerSessionStartDescriptor::class.java.name.hashCode()
}
