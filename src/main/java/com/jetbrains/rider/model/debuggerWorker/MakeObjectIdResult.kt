package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MakeObjectIdResult : IPrintable {
    companion object : IMarshaller<MakeObjectIdResult> {
        override val _type: Class<MakeObjectIdResult> = MakeObjectIdResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeObjectIdResult {
            return MakeObjectIdResult()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeObjectIdResult) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("MakeObjectIdResult (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is MakeObjectIdResult
    override fun hashCode(): Int = MakeObjectIdResult::class.java.name.hashCode()
}
