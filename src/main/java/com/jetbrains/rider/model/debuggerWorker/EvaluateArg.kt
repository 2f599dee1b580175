/*
 * Carries a request to evaluate a list of expression strings in a given frame, along with a
 * numberOfExpressionsBefore count and an in-editor flag. The companion marshaller writes frameId,
 * then the list as a length-prefixed run of strings, then the count and the boolean. Read takes
 * them in exactly that order, so both sides must change together. equals, hashCode and print cover
 * all four fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class EvaluateArg (
    val frameId: Int, 
    val expressions: List<String>, 
    val numberOfExpressionsBefore: Int, 
    val evaluationInEditor: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<EvaluateArg> {
        override val _type: Class<EvaluateArg> = EvaluateArg::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EvaluateArg  {
            val frameId = buffer.readInt()
            // The list is encoded as an Int count followed by that many strings. A negative count
            // makes read throw before anything is allocated, and a count of zero yields an empty
            // list because 1..0 is an empty range.
            val expressionsCount = buffer.readInt()
            if (expressionsCount < 0) throw NullPointerException("Length of array is negative: $expressionsCount")
            val expressions = ArrayList<String>(expressionsCount)
            // For a count of 3 the loop runs for i = 1, 2, 3 and reads three strings into a list
            // presized to 3.
            for (i in 1..expressionsCount) expressions.add(buffer.readString())
            val numberOfExpressionsBefore = buffer.readInt()
            val evaluationInEditor = buffer.readBoolean()
            return EvaluateArg(frameId, expressions, numberOfExpressionsBefore, evaluationInEditor)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EvaluateArg)  {
            buffer.writeInt(value.frameId)
            // Writing the size before the elements tells read how many strings follow; ["a","b"]
            // goes out as 2, "a", "b".
            buffer.writeInt(value.expressions.size)
            for (v in value.expressions) buffer.writeString(v)
            buffer.writeInt(value.numberOfExpressionsBefore)
            buffer.writeBoolean(value.evaluationInEditor)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as EvaluateArg
        
        if (frameId != other.frameId) return false
        if (expressions != other.expressions) return false
        if (numberOfExpressionsBefore != other.numberOfExpressionsBefore) return false
        if (evaluationInEditor != other.evaluationInEditor) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + frameId.hashCode()
        __r = __r*31 + expressions.hashCode()
        __r = __r*31 + numberOfExpressionsBefore.hashCode()
        __r = __r*31 + evaluationInEditor.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("EvaluateArg (")
        printer.indent {
            print("frameId = "); frameId.print(printer); println()
            print("expressions = "); expressions.print(printer); println()
            print("numberOfExpressionsBefore = "); numberOfExpressionsBefore.print(printer); println()
            print("evaluationInEditor = "); evaluationInEditor.print(printer); println()
        }
        printer.print(")")
    }
}
