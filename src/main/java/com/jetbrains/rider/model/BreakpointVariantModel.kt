/*
 * Describes one breakpoint variant as an offset range plus text and converts it to and from the
 * wire format. read and write must keep the same field order, startOffset, then endOffset, then
 * text, because the fields are read back by position with no tags.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class BreakpointVariantModel (
    val startOffset: Int,
    val endOffset: Int,
    val text: String
) : BreakpointVariantModelBase() {
    //companion
    
    companion object : IMarshaller<BreakpointVariantModel> {
        override val _type: Class<BreakpointVariantModel> = BreakpointVariantModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointVariantModel  {
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            val text = buffer.readString()
            return BreakpointVariantModel(startOffset, endOffset, text)
        }
        
        /**
         * Changing this order without changing read makes the other side decode the offsets and
         * text wrongly.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointVariantModel)  {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeString(value.text)
        }
        
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes keeps an instance of a subclass from equaling this one.
        if (other?.javaClass != javaClass) return false
        
        other as BreakpointVariantModel
        
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        if (text != other.text) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Fields fold in order: with startOffset 2 and endOffset 5 the value is (2*31+5)*31 = 2077
        // before the text hash is added.
        __r = __r*31 + startOffset.hashCode()
        __r = __r*31 + endOffset.hashCode()
        __r = __r*31 + text.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Each field prints on its own indented line inside the parentheses.
        printer.println("BreakpointVariantModel (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
