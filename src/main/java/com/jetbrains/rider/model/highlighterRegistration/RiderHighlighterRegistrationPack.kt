package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RiderHighlighterRegistrationPack : IPrintable {
    companion object : IMarshaller<RiderHighlighterRegistrationPack> {
        override val _type: Class<RiderHighlighterRegistrationPack> = RiderHighlighterRegistrationPack::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderHighlighterRegistrationPack {
            return RiderHighlighterRegistrationPack()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderHighlighterRegistrationPack) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RiderHighlighterRegistrationPack (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RiderHighlighterRegistrationPack
    override fun hashCode(): Int = RiderHighlighterRegistrationPack::class.java.name.hashCode()
}
