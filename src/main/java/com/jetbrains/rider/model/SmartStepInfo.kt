/*
 * Holds one smart-step entry made of an identifier, text for display and a text range. The
 * companion marshaller writes the two strings and then the range through RdTextRange, and read
 * consumes them in the same order to rebuild the value. It carries no RdId. Equality, hashing and
 * printing all cover the same three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SmartStepInfo (
    val identifier: String,
    val presentableText: String,
    val range: RdTextRange
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SmartStepInfo> {
        override val _type: Class<SmartStepInfo> = SmartStepInfo::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartStepInfo  {
            val identifier = buffer.readString()
            val presentableText = buffer.readString()
            val range = RdTextRange.read(ctx, buffer)
            return SmartStepInfo(identifier, presentableText, range)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartStepInfo)  {
            buffer.writeString(value.identifier)
            buffer.writeString(value.presentableText)
            RdTextRange.write(ctx, buffer, value.range)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing javaClass instead of using is rejects subclasses and null, which keeps
        // equality symmetric. A null other gives a null class here, so the method returns false.
        if (other?.javaClass != javaClass) return false
        
        other as SmartStepInfo
        
        if (identifier != other.identifier) return false
        if (presentableText != other.presentableText) return false
        if (range != other.range) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folds the fields in declaration order with a multiplier of 31. For field hash codes a, b
        // and c the result is (a*31 + b)*31 + c, built from the same fields that equals compares.
        __r = __r*31 + identifier.hashCode()
        __r = __r*31 + presentableText.hashCode()
        __r = __r*31 + range.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SmartStepInfo (")
        printer.indent {
            print("identifier = "); identifier.print(printer); println()
            print("presentableText = "); presentableText.print(printer); println()
            print("range = "); range.print(printer); println()
        }
        printer.print(")")
    }
}
