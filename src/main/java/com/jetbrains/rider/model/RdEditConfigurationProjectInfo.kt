/*
 * Holder for an optional configuration-and-platform value, marshalled as a presence flag followed,
 * when the value is present, by that value's own encoding, and printable for debugging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Data class, so equality and hashCode follow configurationAndPlatform.
 */
data class RdEditConfigurationProjectInfo(
    val configurationAndPlatform: RdConfigurationAndPlatform?
) : IPrintable {
    companion object : IMarshaller<RdEditConfigurationProjectInfo> {
        override val _type: Class<RdEditConfigurationProjectInfo> = RdEditConfigurationProjectInfo::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationProjectInfo {
            // RdConfigurationAndPlatform.read runs only after a true flag and leaves the field
            // null otherwise.
            val configurationAndPlatform = if (buffer.readBoolean()) RdConfigurationAndPlatform.read(ctx, buffer) else null
            return RdEditConfigurationProjectInfo(configurationAndPlatform)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationProjectInfo) {
            // A null value writes a single false; otherwise true comes before
            // RdConfigurationAndPlatform.write, the exact shape read expects.
            if (value.configurationAndPlatform == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); RdConfigurationAndPlatform.write(ctx, buffer, value.configurationAndPlatform) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditConfigurationProjectInfo (")
        printer.indent {
            // The nullable print extension handles a null field directly.
            print("configurationAndPlatform = "); this@RdEditConfigurationProjectInfo.configurationAndPlatform.print(printer); println()
        }
        printer.print(")")
    }
}
