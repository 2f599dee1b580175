/*
 * Pair of optional executable paths sent as two presence-flagged strings, and printable for
 * debugging. read and write share one field order, so the flags and strings must stay in step.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Data class, so two instances are equal when both paths match, null included.
 */
data class RdActiveRuntime(
    val dotNetCliExePath: String?,
    val monoExePath: String?
) : IPrintable {
    companion object : IMarshaller<RdActiveRuntime> {
        override val _type: Class<RdActiveRuntime> = RdActiveRuntime::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdActiveRuntime {
            // Each path is read as a Boolean flag and, only when that flag is true, a string, in
            // the order write emits them.
            val dotNetCliExePath = if (buffer.readBoolean()) buffer.readString() else null
            val monoExePath = if (buffer.readBoolean()) buffer.readString() else null
            return RdActiveRuntime(dotNetCliExePath, monoExePath)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdActiveRuntime) {
            // With only dotNetCliExePath set, the buffer receives true, the path string, then
            // false for monoExePath.
            if (value.dotNetCliExePath == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.dotNetCliExePath) }
            if (value.monoExePath == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.monoExePath) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdActiveRuntime (")
        printer.indent {
            print("dotNetCliExePath = "); this@RdActiveRuntime.dotNetCliExePath.print(printer); println()
            print("monoExePath = "); this@RdActiveRuntime.monoExePath.print(printer); println()
        }
        printer.print(")")
    }
}
