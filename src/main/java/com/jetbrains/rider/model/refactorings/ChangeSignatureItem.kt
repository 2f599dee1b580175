/*
 * Describes one entry in a change-signature view: a state, display text, bold and changed flags,
 * and a list of integer children. The companion marshaller writes the identity, the state's
 * ordinal, the text, the two flags and then a counted list of children, and the read method
 * follows exactly that order. The print method shows every field in an indented block.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ChangeSignatureItem (
    val state: ChangeSignatureState,
    val text: String,
    val isBold: Boolean,
    val isChanged: Boolean,
    val children: List<Int>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ChangeSignatureItem> {
        override val _type: Class<ChangeSignatureItem> = ChangeSignatureItem::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChangeSignatureItem  {
            val id = RdId.read(buffer)
            // the state is stored by its ordinal
            val state = ChangeSignatureState.values()[buffer.readInt()]
            val text = buffer.readString()
            val isBold = buffer.readBoolean()
            val isChanged = buffer.readBoolean()
            val childrenCount = buffer.readInt()
            // A negative count throws before allocation; with zero the item has no children.
            if (childrenCount < 0) throw NullPointerException("Length of array is negative: $childrenCount")
            val children = ArrayList<Int>(childrenCount)
            repeat(childrenCount) { children.add(buffer.readInt()) }
            return ChangeSignatureItem(state, text, isBold, isChanged, children).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChangeSignatureItem)  {
            value.rdid.write(buffer)
            // Writing the ordinal rather than the name ties the wire format to the order of the
            // enum constants.
            buffer.writeInt(value.state.ordinal)
            buffer.writeString(value.text)
            buffer.writeBoolean(value.isBold)
            buffer.writeBoolean(value.isChanged)
            // The size is written before the elements so that read knows how many integers to
            // take.
            buffer.writeInt(value.children.size)
            for (v in value.children) buffer.writeInt(v)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ChangeSignatureItem (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("text = "); text.print(printer); println()
            print("isBold = "); isBold.print(printer); println()
            print("isChanged = "); isChanged.print(printer); println()
            print("children = "); children.print(printer); println()
        }
        printer.print(")")
    }
}
