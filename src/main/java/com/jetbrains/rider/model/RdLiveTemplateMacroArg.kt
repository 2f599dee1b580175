/*
 * Holds a pair of strings, type and value, that serves as one macro argument. The companion
 * marshaller writes type and then value, and read takes them back in the same order. equals and
 * hashCode use both fields, and print renders them inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateMacroArg (
    val type: String,
    val value: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateMacroArg> {
        override val _type: Class<RdLiveTemplateMacroArg> = RdLiveTemplateMacroArg::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateMacroArg {
            val type = buffer.readString()
            // Both fields are strings, so reading them in the wrong order would fail silently with
            // swapped fields rather than with an error.
            val value = buffer.readString()
            return RdLiveTemplateMacroArg(type, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateMacroArg) {
            buffer.writeString(value.type)
            // RdLiveTemplateMacro writes each argument through this method, so the bytes written
            // here must match what read consumes.
            buffer.writeString(value.value)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only instances of exactly this class can compare equal.
        if (javaClass != other?.javaClass) return false
        
        other as RdLiveTemplateMacroArg
        
        if (type != other.type) return false
        if (value != other.value) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + type.hashCode()
        // For a type hash of 3 and a value hash of 4, the result is (0*31+3)*31+4 = 97.
        __r = __r*31 + value.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateMacroArg (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
