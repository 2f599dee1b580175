package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestElement(
    val elementId: Int,
    val parentElementId: Int?,
    val projectIds: List<Int>
) : IPrintable {
    companion object : IMarshaller<RdUnitTestElement> {
        override val _type: Class<RdUnitTestElement> = RdUnitTestElement::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestElement {
            val elementId = buffer.readInt()
            val parentElementId = if (buffer.readBoolean()) buffer.readInt() else null
            val projectIds = List(buffer.readInt()) { buffer.readInt() }
            return RdUnitTestElement(elementId, parentElementId, projectIds)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestElement) {
            buffer.writeInt(value.elementId)
            if (value.parentElementId == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.parentElementId) }
            buffer.writeInt(value.projectIds.size); for (e in value.projectIds) { buffer.writeInt(e) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestElement (")
        printer.indent {
            print("elementId = "); this@RdUnitTestElement.elementId.print(printer); println()
            print("parentElementId = "); this@RdUnitTestElement.parentElementId.print(printer); println()
            print("projectIds = "); this@RdUnitTestElement.projectIds.print(printer); println()
        }
        printer.print(")")
    }
}
