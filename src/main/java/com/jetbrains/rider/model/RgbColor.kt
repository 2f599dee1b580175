/*
 * Carries a colour as three integer channels through a binary buffer and prints it as indented
 * text. The companion marshaller writes red, green and blue as consecutive ints, and read takes
 * them back in that same order. print lists each channel on its own labelled line inside an indent
 * block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RgbColor (
    val red: Int,
    val green: Int,
    val blue: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RgbColor> {
        override val _type: Class<RgbColor> = RgbColor::class.java
        
        /**
         * Neither read nor write checks the range, so any Int round-trips unchanged; for example,
         * red = 300 or green = -1 comes back as 300 and -1.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RgbColor {
            val red = buffer.readInt()
            val green = buffer.readInt()
            val blue = buffer.readInt()
            return RgbColor(red, green, blue)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RgbColor) {
            buffer.writeInt(value.red)
            buffer.writeInt(value.green)
            buffer.writeInt(value.blue)
        }
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RgbColor (")
        printer.indent {
            print("red = "); red.print(printer); println()
            print("green = "); green.print(printer); println()
            print("blue = "); blue.print(printer); println()
        }
        printer.print(")")
    }
}
