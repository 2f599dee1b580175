/*
 * Wraps a single name string in a data class, so two keys are equal exactly when their names are.
 * The wire form is that string alone, written and read by the companion marshaller.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class IdeaTextAttributesKey (
    val name: String
) : IPrintable {
    companion object : IMarshaller<IdeaTextAttributesKey> {
        override val _type: Class<IdeaTextAttributesKey> = IdeaTextAttributesKey::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaTextAttributesKey {
            val name = buffer.readString()
            return IdeaTextAttributesKey(name)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaTextAttributesKey) {
            buffer.writeString(value.name)
        }
    }

    /**
     * Prints the key as a one-field indented block, with the name on its own line between the
     * opening line and the closing ')'.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("IdeaTextAttributesKey (")
        printer.indent {
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}
