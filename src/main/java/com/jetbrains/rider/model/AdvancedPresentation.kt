/*
 * An id with an optional display name and return type, serialised field by field in declaration
 * order, each nullable string preceded by a Boolean telling whether it is present; printing lists
 * each field on its own indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class AdvancedPresentation(
    val id: Int,
    val displayName: String?,
    val returnType: String?
) : IPrintable {
    companion object : IMarshaller<AdvancedPresentation> {
        override val _type: Class<AdvancedPresentation> = AdvancedPresentation::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AdvancedPresentation {
            val id = buffer.readInt()
            // Fields must be consumed in exactly the order write produced them, or every later
            // field is read from the wrong bytes.
            val displayName = if (buffer.readBoolean()) buffer.readString() else null
            val returnType = if (buffer.readBoolean()) buffer.readString() else null
            return AdvancedPresentation(id, displayName, returnType)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AdvancedPresentation) {
            buffer.writeInt(value.id)
            // For id 7, displayName "Foo" and returnType null the buffer receives Int 7, true,
            // "Foo", false.
            if (value.displayName == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.displayName) }
            if (value.returnType == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.returnType) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("AdvancedPresentation (")
        printer.indent {
            print("id = "); this@AdvancedPresentation.id.print(printer); println()
            print("displayName = "); this@AdvancedPresentation.displayName.print(printer); println()
            print("returnType = "); this@AdvancedPresentation.returnType.print(printer); println()
        }
        printer.print(")")
    }
}
