package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdExpandProjectTemplateResult : IPrintable {
    companion object : IMarshaller<RdExpandProjectTemplateResult> {
        override val _type: Class<RdExpandProjectTemplateResult> = RdExpandProjectTemplateResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandProjectTemplateResult {
            return RdExpandProjectTemplateResult()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandProjectTemplateResult) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdExpandProjectTemplateResult (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdExpandProjectTemplateResult
    override fun hashCode(): Int = RdExpandProjectTemplateResult::class.java.name.hashCode()
}
