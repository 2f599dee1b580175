package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class IdeaTextAttributes : IPrintable {
    companion object : IMarshaller<IdeaTextAttributes> {
        override val _type: Class<IdeaTextAttributes> = IdeaTextAttributes::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaTextAttributes {
            return IdeaTextAttributes()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaTextAttributes) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("IdeaTextAttributes (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is IdeaTextAttributes
    override fun hashCode(): Int = IdeaTextAttributes::class.java.name.hashCode()
}
