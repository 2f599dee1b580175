/*
 * Pairs a grouping rule name with a group text, and its companion object encodes the pair as two
 * strings, name first. read takes them in that same order, so swapping either line would exchange
 * the two fields rather than fail.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUsageGroup(
    val groupingRuleName: String,
    val text: String
) : IPrintable {
    companion object : IMarshaller<RdUsageGroup> {
        override val _type: Class<RdUsageGroup> = RdUsageGroup::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroup {
            val groupingRuleName = buffer.readString()
            val text = buffer.readString()
            return RdUsageGroup(groupingRuleName, text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroup) {
            buffer.writeString(value.groupingRuleName)
            buffer.writeString(value.text)
        }
    }

    /**
     * Prints both fields on indented lines between the type name and a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageGroup (")
        printer.indent {
            print("groupingRuleName = "); this@RdUsageGroup.groupingRuleName.print(printer); println()
            print("text = "); this@RdUsageGroup.text.print(printer); println()
        }
        printer.print(")")
    }
}
