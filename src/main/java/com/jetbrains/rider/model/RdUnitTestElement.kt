/*
 * Carries one unit test element across the protocol as an immutable value with a hand-written
 * binary codec and a pretty printer. The companion object is the marshaller. write emits the
 * fields in declaration order, and read consumes them in exactly that order, so the two methods
 * must be changed together. Lists go out as a count followed by the items, and the nullable icon
 * as a presence flag followed by a polymorphic payload. print renders each field on its own
 * indented line between the type name and a closing parenthesis.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestElement(
    val elementId: Int,
    val parentElementId: Int,
    val shortName: String,
    val projectIds: List<Int>,
    val ownIcon: Icon?
) : IPrintable {
    companion object : IMarshaller<RdUnitTestElement> {
        override val _type: Class<RdUnitTestElement> = RdUnitTestElement::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestElement {
            val elementId = buffer.readInt()
            val parentElementId = buffer.readInt()
            val shortName = buffer.readString()
            // List(n) { ... } runs the lambda n times in order, so projectIds [5, 9] arrive as the
            // ints 2, 5, 9, and an empty list is a single 0.
            val projectIds = List(buffer.readInt()) { buffer.readInt() }
            val ownIcon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            return RdUnitTestElement(elementId, parentElementId, shortName, projectIds, ownIcon)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestElement) {
            buffer.writeInt(value.elementId)
            buffer.writeInt(value.parentElementId)
            buffer.writeString(value.shortName)
            buffer.writeInt(value.projectIds.size); for (e in value.projectIds) { buffer.writeInt(e) }
            // A false flag alone stands for null; a true flag is followed by the icon written
            // through the polymorphic serializers, matching the branch in read.
            if (value.ownIcon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.ownIcon) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestElement (")
        printer.indent {
            print("elementId = "); this@RdUnitTestElement.elementId.print(printer); println()
            print("parentElementId = "); this@RdUnitTestElement.parentElementId.print(printer); println()
            print("shortName = "); this@RdUnitTestElement.shortName.print(printer); println()
            print("projectIds = "); this@RdUnitTestElement.projectIds.print(printer); println()
            print("ownIcon = "); this@RdUnitTestElement.ownIcon.print(printer); println()
        }
        printer.print(")")
    }
}
