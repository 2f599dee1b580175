package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TodoPattern (
    val id: String,
    val pattern: String,
    val caseSensitive: Boolean,
    val iconStyle: TodoIconStyle,
    val color: RgbColor
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<TodoPattern> {
        override val _type: Class<TodoPattern> = TodoPattern::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TodoPattern  {
            val _id = RdId.read(buffer)
            val id = buffer.readString()
            val pattern = buffer.readString()
            val caseSensitive = buffer.readBoolean()
            val iconStyle = TodoIconStyle.values()[buffer.readInt()]
            val color = RgbColor.read(ctx, buffer)
            return TodoPattern(id, pattern, caseSensitive, iconStyle, color).withId(_id)
        }
        
        /**
         * Must write fields in exactly the order read consumes them: RdId, id, pattern,
         * caseSensitive, iconStyle ordinal, then color.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TodoPattern)  {
            value.rdid.write(buffer)
            buffer.writeString(value.id)
            buffer.writeString(value.pattern)
            buffer.writeBoolean(value.caseSensitive)
            buffer.writeInt(value.iconStyle.ordinal)
            RgbColor.write(ctx, buffer, value.color)
        }
    }
    //methods
    override fun print(printer: PrettyPrinter){
        printer.println("TodoPattern (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("pattern = "); pattern.print(printer); println()
            print("caseSensitive = "); caseSensitive.print(printer); println()
            print("iconStyle = "); iconStyle.print(printer); println()
            print("color = "); color.print(printer); println()
        }
        printer.print(")")
    }
}
