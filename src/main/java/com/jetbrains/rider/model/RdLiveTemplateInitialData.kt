/*
 * Bundles a text control id with the variables of a live template and moves them over the
 * protocol. Write emits the control id first, then a count, then each variable. Read mirrors that
 * order and hands each element to the nested types' own marshallers. Any change to one side must
 * be made on the other as well.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateInitialData (
    val textControl: TextControlId,
    val variables: List<RdLiveTemplateVariable>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateInitialData> {
        override val _type: Class<RdLiveTemplateInitialData> = RdLiveTemplateInitialData::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateInitialData  {
            val textControl = TextControlId.read(ctx, buffer)
            // length-prefixed list
            val size = buffer.readInt()
            // A negative count can only come from a corrupt or mismatched stream, so reading stops
            // by throwing instead of building a list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val variables = ArrayList<RdLiveTemplateVariable>(size)
            // The range 1..size is empty when size is 0, which gives an empty list. With size 3 it
            // performs three element reads, each advancing the buffer past one variable.
            for (i in 1..size) {
                variables.add(RdLiveTemplateVariable.read(ctx, buffer))
            }
            return RdLiveTemplateInitialData(textControl, variables)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateInitialData)  {
            TextControlId.write(ctx, buffer, value.textControl)
            buffer.writeInt(value.variables.size)
            for (v in value.variables) {
                RdLiveTemplateVariable.write(ctx, buffer, v)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateInitialData (")
        printer.indent {
            print("textControl = "); textControl.print(printer); println()
            print("variables = "); variables.print(printer); println()
        }
        printer.print(")")
    }
}
