/*
 * Holds a colour as four integer channels, r, g, b and a. The companion marshaller serializes them
 * after the object's RdId, and print writes each channel on its own indented line.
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

/**
 * Extends RdBindableBase rather than BeControl, so it carries an RdId and can be a bindable child,
 * as BeColoredControl registers it. It has no enabled, id or visibility properties.
 */
class BeColor (
    val r: Int,
    val g: Int,
    val b: Int,
    val a: Int
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<BeColor> {
        override val _type: Class<BeColor> = BeColor::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeColor  {
            // The id comes first, matching write, then four ints in r, g, b, a order; each channel
            // takes a whole Int in the buffer.
            val _id = RdId.read(buffer)
            val r = buffer.readInt()
            val g = buffer.readInt()
            val b = buffer.readInt()
            val a = buffer.readInt()
            return BeColor(r,g,b,a).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeColor)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.r)
            buffer.writeInt(value.g)
            buffer.writeInt(value.b)
            buffer.writeInt(value.a)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeColor (")
        printer.indent {
            print("r = "); r.print(printer); println()
            print("g = "); g.print(printer); println()
            print("b = "); b.print(printer); println()
            print("a = "); a.print(printer); println()
        }
        printer.print(")")
    }
}
