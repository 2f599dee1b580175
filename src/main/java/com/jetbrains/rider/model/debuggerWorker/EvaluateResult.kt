/*
 * Returns the evaluated expressions for one frame as a list of EvalPair entries. Marshalling
 * writes frameId, then an Int element count, then each EvalPair through its own marshaller. Read
 * consumes the same layout and throws on a negative count. equals, hashCode and print cover both
 * fields, and list equality compares the pairs element by element in order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class EvaluateResult (
    val frameId: Int, 
    val expressions: List<EvalPair>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<EvaluateResult> {
        override val _type: Class<EvaluateResult> = EvaluateResult::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EvaluateResult  {
            val frameId = buffer.readInt()
            val expressionsCount = buffer.readInt()
            if (expressionsCount < 0) throw NullPointerException("Length of array is negative: $expressionsCount")
            val expressions = ArrayList<EvalPair>(expressionsCount)
            // Each element is decoded by EvalPair.read, so its layout of an expression string
            // followed by ObjectProxy bytes repeats once per entry; a count of 0 leaves the list
            // empty.
            for (i in 1..expressionsCount) expressions.add(EvalPair.read(ctx, buffer))
            return EvaluateResult(frameId, expressions)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EvaluateResult)  {
            buffer.writeInt(value.frameId)
            buffer.writeInt(value.expressions.size)
            for (v in value.expressions) EvalPair.write(ctx, buffer, v)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as EvaluateResult
        
        if (frameId != other.frameId) return false
        if (expressions != other.expressions) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int {
        var __r = 0
        // Combined like the other models: a frameId of 2 and a list hash of 9 give (0*31+2)*31+9 =
        // 71.
        __r = __r*31 + frameId.hashCode()
        __r = __r*31 + expressions.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("EvaluateResult (")
        printer.indent {
            print("frameId = "); frameId.print(printer); println()
            print("expressions = "); expressions.print(printer); println()
        }
        printer.print(")")
    }
}
