/*
 * Holds a macro name with its ordered argument list and moves it over the wire through the
 * companion marshaller. The wire layout is the name string, then the argument count as an Int,
 * then each argument through RdLiveTemplateMacroArg's marshaller. read consumes the fields in
 * exactly the order write emits them, so any change to one must be mirrored in the other.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateMacro (
    val name: String,
    val args: List<RdLiveTemplateMacroArg>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateMacro> {
        override val _type: Class<RdLiveTemplateMacro> = RdLiveTemplateMacro::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateMacro {
            val name = buffer.readString()
            val argsSize = buffer.readInt()
            // A negative count is rejected before allocating the list. A count of zero passes, and
            // the empty range 1..0 then reads no arguments.
            if (argsSize < 0) throw NullPointerException("Length of array is negative: $argsSize")
            val args = ArrayList<RdLiveTemplateMacroArg>(argsSize)
            // The range 1..argsSize runs argsSize times, and each pass consumes one whole argument
            // from the buffer.
            for (i in 1..argsSize) args.add(RdLiveTemplateMacroArg.read(ctx, buffer))
            return RdLiveTemplateMacro(name, args)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateMacro) {
            buffer.writeString(value.name)
            // The count goes before the elements so that read knows how many arguments to consume.
            buffer.writeInt(value.args.size)
            for (v in value.args) RdLiveTemplateMacroArg.write(ctx, buffer, v)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as RdLiveTemplateMacro
        
        if (name != other.name) return false
        // List equality compares element by element in order, using RdLiveTemplateMacroArg.equals.
        if (args != other.args) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + name.hashCode()
        // The order of the two steps matters: a name hash of 5 and an args hash of 2 give 5*31+2 =
        // 157, while the reverse order would give 2*31+5 = 67.
        __r = __r*31 + args.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateMacro (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("args = "); args.print(printer); println()
        }
        printer.print(")")
    }
}
