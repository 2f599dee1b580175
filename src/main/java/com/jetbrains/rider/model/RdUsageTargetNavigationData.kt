/*
 * Carries an index paired with a flag saying whether focus should be requested, and marshals both
 * to and from a buffer. The companion writes the integer and then the boolean. Reading takes them
 * in the same order. Print renders both fields in an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUsageTargetNavigationData (
    val index : Int,
    val requestFocus : Boolean
) : IPrintable {

    companion object : IMarshaller<RdUsageTargetNavigationData> {
        override val _type: Class<RdUsageTargetNavigationData> = RdUsageTargetNavigationData::class.java

        /**
         * No intern root or polymorphic lookup is involved here, so the wire form is always
         * exactly one int followed by one boolean.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageTargetNavigationData {
            val index = buffer.readInt()
            val requestFocus = buffer.readBoolean()
            return RdUsageTargetNavigationData(index, requestFocus)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageTargetNavigationData)  {
            buffer.writeInt(value.index)
            buffer.writeBoolean(value.requestFocus)
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageTargetNavigationData (")
        printer.indent {
            print("index = "); index.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
