/*
 * Pairs an Int value id with a label string for the buffer protocol. The companion writes the Int
 * first and the string second. read takes them back in that order to construct the object.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class MakeObjectIdArg (
    val valueId: Int,
    val labelName: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<MakeObjectIdArg> {
        override val _type: Class<MakeObjectIdArg> = MakeObjectIdArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeObjectIdArg  {
            val valueId = buffer.readInt()
            // Reading the Int first keeps the buffer position aligned with what write produced
            // before the label is taken.
            val labelName = buffer.readString()
            return MakeObjectIdArg(valueId, labelName)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeObjectIdArg)  {
            buffer.writeInt(value.valueId)
            buffer.writeString(value.labelName)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MakeObjectIdArg (")
        printer.indent {
            print("valueId = "); valueId.print(printer); println()
            // Each field line ends with println, so the closing parenthesis printed after the
            // indent block starts on its own line.
            print("labelName = "); labelName.print(printer); println()
        }
        printer.print(")")
    }
}
