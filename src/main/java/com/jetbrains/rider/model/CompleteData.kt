package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CompleteData : IPrintable {
    companion object : IMarshaller<CompleteData> {
        override val _type: Class<CompleteData> = CompleteData::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompleteData {
            return CompleteData()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompleteData) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompleteData (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is CompleteData
    override fun hashCode(): Int = CompleteData::class.java.name.hashCode()
}
