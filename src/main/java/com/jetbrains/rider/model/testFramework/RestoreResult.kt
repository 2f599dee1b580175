/*
 * Carries the outcome of a restore as a success flag with a reason text. The companion marshaller
 * writes value and then reason, and read takes them back in the same order, so changing one side
 * alone breaks decoding. equals, hashCode and print all cover the same two fields.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RestoreResult (
    val value: Boolean,
    val reason: String
) : IPrintable {
    
    companion object : IMarshaller<RestoreResult> {
        override val _type: Class<RestoreResult> = RestoreResult::class.java
        
        /**
         * The fields are read in exactly the order that write emits them: the boolean first, then
         * the string.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RestoreResult  {
            val value = buffer.readBoolean()
            val reason = buffer.readString()
            return RestoreResult(value, reason)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RestoreResult)  {
            buffer.writeBoolean(value.value)
            buffer.writeString(value.reason)
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of any other class is never equal to a
        // RestoreResult.
        if (other?.javaClass != javaClass) return false
        
        other as RestoreResult
        
        if (value != other.value) return false
        if (reason != other.reason) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Starting from 0, the result works out to 31 * value.hashCode() + reason.hashCode(); for
        // example, values 1 and 2 give 33.
        var result = 0
        result = result * 31 + value.hashCode()
        result = result * 31 + reason.hashCode()
        return result
    }
    
    /**
     * Prints both fields, one per line, inside an indented parenthesized block.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RestoreResult (")
        printer.indent {
            print("value = "); value.print(printer); println()
            print("reason = "); reason.print(printer); println()
        }
        printer.print(")")
    }
}
