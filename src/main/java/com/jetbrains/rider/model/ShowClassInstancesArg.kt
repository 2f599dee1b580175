/*
 * Pairs a class name with a TextControlId as one value, with a marshaller, value equality, hashing
 * and pretty printing. The marshaller writes the string first and then passes the id to
 * TextControlId's own marshaller. Read consumes them in the same order, so both sides must keep
 * that order or the buffer is split at the wrong place.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ShowClassInstancesArg (
    val className: String, 
    val textControlId: TextControlId
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ShowClassInstancesArg> {
        override val _type: Class<ShowClassInstancesArg> = ShowClassInstancesArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShowClassInstancesArg  {
            val className = buffer.readString()
            val textControlId = TextControlId.read(ctx, buffer)
            return ShowClassInstancesArg(className, textControlId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShowClassInstancesArg)  {
            buffer.writeString(value.className)
            TextControlId.write(ctx, buffer, value.textControlId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // These explicit equals and hashCode replace the ones a data class would generate. Exact
        // class comparison makes null or a subclass unequal.
        if (other?.javaClass != javaClass) return false
        
        other as ShowClassInstancesArg
        
        if (className != other.className) return false
        if (textControlId != other.textControlId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // The result is className's hash times 31 plus textControlId's hash. With hashes 2 and 5,
        // that is 0*31+2=2, then 2*31+5=67.
        __r = __r*31 + className.hashCode()
        __r = __r*31 + textControlId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ShowClassInstancesArg (")
        printer.indent {
            print("className = "); className.print(printer); println()
            print("textControlId = "); textControlId.print(printer); println()
        }
        printer.print(")")
    }
}
