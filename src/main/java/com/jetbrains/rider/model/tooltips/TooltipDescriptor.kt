/*
 * Holds one tooltip's kind, text and ContextPair timestamps and moves it through a binary buffer.
 * The companion is its marshaller: write and read handle the kind's ordinal, the text, the list
 * length and then each pair in that same order, so the two must change together.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.uicontext.ContextPair
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class TooltipDescriptor (
    val type: TooltipType,
    val text: String,
    val timestamps: List<ContextPair>
) : IPrintable {
    companion object : IMarshaller<TooltipDescriptor> {
        override val _type: Class<TooltipDescriptor> = TooltipDescriptor::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TooltipDescriptor  {
            // The kind travels as its ordinal, so reordering TooltipType constants changes what
            // stored ints mean, and an int outside the ordinal range makes the array index throw.
            val type = TooltipType.values()[buffer.readInt()]
            val text = buffer.readString()
            val timestampsSize = buffer.readInt()
            // A negative count stops the read before the list is allocated, while zero gives an
            // empty list because 1..0 is an empty range.
            if (timestampsSize < 0) throw NullPointerException("Length of array is negative: $timestampsSize")
            val timestamps = ArrayList<ContextPair>(timestampsSize)
            for (i in 1..timestampsSize) {
                timestamps.add(ContextPair.read(ctx, buffer))
            }
            return TooltipDescriptor(type, text, timestamps)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TooltipDescriptor)  {
            buffer.writeInt(value.type.ordinal)
            buffer.writeString(value.text)
            buffer.writeInt(value.timestamps.size)
            for (_value in value.timestamps) {
                ContextPair.write(ctx, buffer, _value)
            }
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("TooltipDescriptor (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("text = "); text.print(printer); println()
            print("timestamps = "); timestamps.print(printer); println()
        }
        printer.print(")")
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the fields in declaration order, so field hashes 1, 2 and 3 give ((1)*31+2)*31+3 =
        // 1026.
        var __r = 0
        __r = __r*31 + type.hashCode()
        __r = __r*31 + text.hashCode()
        __r = __r*31 + timestamps.hashCode()
        return __r
    }
}
