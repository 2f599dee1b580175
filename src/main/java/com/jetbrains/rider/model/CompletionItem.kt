package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CompletionItem : IPrintable {
    companion object : IMarshaller<CompletionItem> {
        override val _type: Class<CompletionItem> = CompletionItem::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItem {
            return CompletionItem()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItem) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionItem (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is CompletionItem
    override fun hashCode(): Int = CompletionItem::class.java.name.hashCode()
}
