/*
 * Holds an immutable size description, made of two flags and a MarginType, as a bindable protocol
 * value. Its marshaller writes the id, both booleans and the margin's ordinal in that order, and
 * reads them back in the same order. print produces an indented dump that lists each field.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdUnitSize(
    val isStar: Boolean,
    val isAuto: Boolean,
    val leftMargin: MarginType
) : RdBindableBase()
{
    companion object : IMarshaller<RdUnitSize> {
        override val _type: Class<RdUnitSize> = RdUnitSize::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitSize  {
            val _id = RdId.read(buffer)
            val isStar = buffer.readBoolean()
            val isAuto = buffer.readBoolean()
            // The margin travels as its ordinal, so ordinal 1 maps back to the second declared
            // MarginType constant. An int outside the range of values() throws.
            val leftMargin = MarginType.values()[buffer.readInt()]
            val res = RdUnitSize(
                isStar,
                isAuto,
                leftMargin
            )
            // withId attaches the RdId that was read to the newly built object, so both sides
            // share one identity.
            return res.withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitSize)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.isStar)
            buffer.writeBoolean(value.isAuto)
            // Reordering the MarginType constants would change which constant the receiver decodes
            // from this int.
            buffer.writeInt(value.leftMargin.ordinal)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitSize (")
        printer.indent {
            print("isStar = "); isStar.print(printer); println()
            print("isAuto = "); isAuto.print(printer); println()
            print("leftMargin = "); leftMargin.print(printer); println()
        }
        printer.print(")")
    }
}
