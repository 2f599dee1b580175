package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class IdeaTextAttributesKey : IPrintable {
    companion object : IMarshaller<IdeaTextAttributesKey> {
        override val _type: Class<IdeaTextAttributesKey> = IdeaTextAttributesKey::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaTextAttributesKey {
            return IdeaTextAttributesKey()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaTextAttributesKey) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("IdeaTextAttributesKey (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is IdeaTextAttributesKey
    override fun hashCode(): Int = IdeaTextAttributesKey::class.java.name.hashCode()
}
