/*
 * Pairs an expression string with an ObjectProxy value so the pair can cross a buffer-based
 * protocol. The companion marshaller writes the expression, then hands the value to ObjectProxy's
 * own write, and read consumes them in that same order. Equality, hashing and printing cover both
 * fields, so two pairs match only when both the expression and the value match.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class EvalPair (
    val expression: String, 
    val value: ObjectProxy
) : IPrintable {
    //companion
    
    companion object : IMarshaller<EvalPair> {
        override val _type: Class<EvalPair> = EvalPair::class.java
        
        /**
         * Field order must mirror write, with the string first and the ObjectProxy bytes second;
         * swapping either side would misalign every field that follows in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EvalPair  {
            val expression = buffer.readString()
            val value = ObjectProxy.read(ctx, buffer)
            return EvalPair(expression, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EvalPair)  {
            buffer.writeString(value.expression)
            ObjectProxy.write(ctx, buffer, value.value)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as EvalPair
        
        if (expression != other.expression) return false
        if (value != other.value) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int {
        // Folds the field hashes with a multiplier of 31; with an expression hash of 5 and a value
        // hash of 7 the result is (0*31+5)*31+7 = 162.
        var __r = 0
        __r = __r*31 + expression.hashCode()
        __r = __r*31 + value.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("EvalPair (")
        printer.indent {
            print("expression = "); expression.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
