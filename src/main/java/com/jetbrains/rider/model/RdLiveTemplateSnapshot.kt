/*
 * Captures a caret offset, an ordered list of variables and a currentVariable Int, and moves them
 * over the wire through the companion marshaller. The wire layout is caretOffset, then the
 * variable count, then each variable through RdLiveTemplateVariable's marshaller, and finally
 * currentVariable. Because currentVariable comes after the list, every variable must consume
 * exactly the bytes it wrote, or this trailing Int is misread. Nothing here checks currentVariable
 * against the size of the list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateSnapshot (
    val caretOffset: Int,
    val variables: List<RdLiveTemplateVariable>,
    val currentVariable: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateSnapshot> {
        override val _type: Class<RdLiveTemplateSnapshot> = RdLiveTemplateSnapshot::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateSnapshot {
            val caretOffset = buffer.readInt()
            val variablesSize = buffer.readInt()
            // A negative count is rejected before the list is allocated. A count of zero gives an
            // empty list, after which reading goes straight on to currentVariable.
            if (variablesSize < 0) throw NullPointerException("Length of array is negative: $variablesSize")
            val variables = ArrayList<RdLiveTemplateVariable>(variablesSize)
            for (i in 1..variablesSize) variables.add(RdLiveTemplateVariable.read(ctx, buffer))
            // This value is read only after the whole list, which matches write, where it is
            // emitted last.
            val currentVariable = buffer.readInt()
            return RdLiveTemplateSnapshot(caretOffset, variables, currentVariable)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateSnapshot) {
            buffer.writeInt(value.caretOffset)
            // The size is written ahead of the elements so that read knows where the list ends.
            buffer.writeInt(value.variables.size)
            for (v in value.variables) RdLiveTemplateVariable.write(ctx, buffer, v)
            buffer.writeInt(value.currentVariable)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as RdLiveTemplateSnapshot
        
        if (caretOffset != other.caretOffset) return false
        // Lists compare element by element, so two snapshots that hold the same variables in a
        // different order are not equal.
        if (variables != other.variables) return false
        if (currentVariable != other.currentVariable) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + caretOffset.hashCode()
        __r = __r*31 + variables.hashCode()
        __r = __r*31 + currentVariable.hashCode()
        // For hashes 1, 2 and 3, the steps give 1, then 1*31+2 = 33, then 33*31+3 = 1026.
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateSnapshot (")
        printer.indent {
            print("caretOffset = "); caretOffset.print(printer); println()
            print("variables = "); variables.print(printer); println()
            print("currentVariable = "); currentVariable.print(printer); println()
        }
        printer.print(")")
    }
}
