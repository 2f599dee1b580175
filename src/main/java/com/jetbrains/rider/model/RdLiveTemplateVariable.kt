/*
 * Carries one live template variable (its name, current value, stop flag, offset ranges and macro)
 * between the two sides of the protocol. The companion marshaller reads and writes the fields in
 * one fixed order and hands each range and the macro to their own read and write. Because of this,
 * write and read must list the fields identically. hashCode and print walk the same five fields in
 * that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateVariable (
    val name: String,
    val currentValue: String,
    val isStopAt: Boolean,
    val ranges: List<com.jetbrains.rider.model.RdLiveTemplateVariableRange>,
    val macro: RdLiveTemplateMacro
 ) : IPrintable {
    
    companion object : IMarshaller<RdLiveTemplateVariable> {
        override val _type: Class<RdLiveTemplateVariable> = RdLiveTemplateVariable::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateVariable  {
            val name = buffer.readString()
            val currentValue = buffer.readString()
            val isStopAt = buffer.readBoolean()
            // The list is length-prefixed. A count of 0 gives an empty list because 1..0 is empty,
            // and a negative count is rejected with an exception before any allocation.
            val ranges = let{val _count = buffer.readInt(); if (_count < 0) throw NullPointerException("Length of array is negative: $_count"); val _list = ArrayList<com.jetbrains.rider.model.RdLiveTemplateVariableRange>(_count); for (_i in 1.._count) {_list.add(com.jetbrains.rider.model.RdLiveTemplateVariableRange.read(ctx, buffer))}; _list}
            val macro = RdLiveTemplateMacro.read(ctx, buffer)
            return RdLiveTemplateVariable(name, currentValue, isStopAt, ranges, macro)
        }
    
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateVariable)  {
            buffer.writeString(value.name)
            buffer.writeString(value.currentValue)
            buffer.writeBoolean(value.isStopAt)
            // The size goes out before the elements because read consumes that count first to know
            // how many ranges follow.
            buffer.writeInt(value.ranges.size); value.ranges.forEach{com.jetbrains.rider.model.RdLiveTemplateVariableRange.write(ctx, buffer, it)}
            RdLiveTemplateMacro.write(ctx, buffer, value.macro)
        }
    }

    override fun hashCode(): Int {
        var result = 0
        // Folds the fields as result*31+hash, starting from zero, and Int overflow simply wraps;
        // for example, two fields hashing to 1 and 2 give (0*31+1)*31+2 = 33.
        result = result * 31 + name.hashCode()
        result = result * 31 + currentValue.hashCode()
        result = result * 31 + isStopAt.hashCode()
        result = result * 31 + ranges.hashCode()
        result = result * 31 + macro.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RdLiveTemplateVariable (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("currentValue = "); currentValue.print(printer); println()
            print("isStopAt = "); isStopAt.print(printer); println()
            print("ranges = "); ranges.print(printer); println()
            print("macro = "); macro.print(printer); println()
        }
        printer.print(")")
    }
}
