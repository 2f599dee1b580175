/*
 * Carries the outcome of expanding a project template: an optional error message and optional
 * template info. Each nullable field is written as a boolean presence flag, followed by the value
 * only when it is present. Read checks each flag before decoding; errorMessage comes first, then
 * info.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdExpandProjectTemplateResult(
    val errorMessage: String?,
    val info: RdExpandProjectTemplateInfo?
) : IPrintable {
    companion object : IMarshaller<RdExpandProjectTemplateResult> {
        override val _type: Class<RdExpandProjectTemplateResult> = RdExpandProjectTemplateResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandProjectTemplateResult {
            val errorMessage = if (buffer.readBoolean()) buffer.readString() else null
            val info = if (buffer.readBoolean()) RdExpandProjectTemplateInfo.read(ctx, buffer) else null
            return RdExpandProjectTemplateResult(errorMessage, info)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandProjectTemplateResult) {
            // Example: errorMessage "x" with info null writes true, "x", false, while both fields
            // null write just false, false.
            if (value.errorMessage == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.errorMessage) }
            if (value.info == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); RdExpandProjectTemplateInfo.write(ctx, buffer, value.info) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdExpandProjectTemplateResult (")
        printer.indent {
            print("errorMessage = "); this@RdExpandProjectTemplateResult.errorMessage.print(printer); println()
            print("info = "); this@RdExpandProjectTemplateResult.info.print(printer); println()
        }
        printer.print(")")
    }
}
