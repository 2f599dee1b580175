/*
 * Wraps a single Int value id for the binary buffer protocol. The companion marshaller writes and
 * reads only that Int. The pretty printer shows it inside labelled parentheses.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class GetEvaluationExpressionArg (
    val valueId: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GetEvaluationExpressionArg> {
        override val _type: Class<GetEvaluationExpressionArg> = GetEvaluationExpressionArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetEvaluationExpressionArg  {
            // The payload is just this Int, so read consumes exactly what write emits. Any added
            // field must take the same position in both read and write.
            val valueId = buffer.readInt()
            return GetEvaluationExpressionArg(valueId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetEvaluationExpressionArg)  {
            buffer.writeInt(value.valueId)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetEvaluationExpressionArg (")
        printer.indent {
            print("valueId = "); valueId.print(printer); println()
        }
        printer.print(")")
    }
}
