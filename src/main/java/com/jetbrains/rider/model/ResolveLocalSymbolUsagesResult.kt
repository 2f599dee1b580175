package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ResolveLocalSymbolUsagesResult : IPrintable {
    companion object : IMarshaller<ResolveLocalSymbolUsagesResult> {
        override val _type: Class<ResolveLocalSymbolUsagesResult> = ResolveLocalSymbolUsagesResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveLocalSymbolUsagesResult {
            return ResolveLocalSymbolUsagesResult()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveLocalSymbolUsagesResult) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ResolveLocalSymbolUsagesResult (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is ResolveLocalSymbolUsagesResult
    override fun hashCode(): Int = ResolveLocalSymbolUsagesResult::class.java.name.hashCode()
}
