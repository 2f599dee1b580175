/*
 * Models an icon that is only a color, with a marshaller that serializes nothing but the
 * RgbaColor. No id is written, so two nodes with equal colors cannot be told apart after a round
 * trip. Equality and hashing depend on the color alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class ColorIconNode (
    val color: RgbaColor
) : Icon()  {
    //companion

    companion object : IMarshaller<ColorIconNode> {
        override val _type: Class<ColorIconNode> = ColorIconNode::class.java


        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ColorIconNode  {
            val color = RgbaColor.read(ctx, buffer)
            return ColorIconNode(color)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ColorIconNode)  {
            RgbaColor.write(ctx, buffer, value.color)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("ColorIconNode (")
        printer.indent {
            print("color = "); color.print(printer); println()
        }
        printer.print(")")
    }
    override fun equals(other: Any?) : Boolean {
        if (this === other) return true
        // Compares the exact class, so an instance of a subclass never equals a ColorIconNode,
        // even when the colors match.
        if (other?.javaClass != javaClass) return false

        other as ColorIconNode

        if (color != other.color) return false
        return true
    }
    override fun hashCode() : Int {
        var __r = 0
        // Because the hash starts from zero, the result is just color.hashCode(): 0*31+h gives h.
        __r = __r*31 + color.hashCode()
        return __r
    }
}
