/*
 * Carries a colour as four integer channels through a binary buffer and prints it as indented
 * text. The companion writes red, green, blue and then alpha as consecutive ints, and read takes
 * them back in the same order. The wire form is therefore RgbColor's three ints followed by one
 * more. print gives each channel a labelled line inside an indent block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RgbaColor (
    val red: Int,
    val green: Int,
    val blue: Int,
    val alpha: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RgbaColor> {
        override val _type: Class<RgbaColor> = RgbaColor::class.java
        
        /**
         * Alpha is the fourth int, so a buffer holding an RgbColor cannot be read here: the int
         * after blue would be taken as alpha, and every later field would shift.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RgbaColor {
            val red = buffer.readInt()
            val green = buffer.readInt()
            val blue = buffer.readInt()
            val alpha = buffer.readInt()
            return RgbaColor(red, green, blue, alpha)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RgbaColor) {
            buffer.writeInt(value.red)
            buffer.writeInt(value.green)
            buffer.writeInt(value.blue)
            buffer.writeInt(value.alpha)
        }
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RgbaColor (")
        printer.indent {
            print("red = "); red.print(printer); println()
            print("green = "); green.print(printer); println()
            print("blue = "); blue.print(printer); println()
            print("alpha = "); alpha.print(printer); println()
        }
        printer.print(")")
    }
}
