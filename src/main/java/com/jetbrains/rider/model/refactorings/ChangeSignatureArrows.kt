/*
 * Holds a pair of integers, from and to, as a bindable protocol value with its own marshaller. The
 * write method emits the identity and then from before to, and the read method takes them back in
 * that same order and restores the identity with withId. The print method lists both values in an
 * indented block.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ChangeSignatureArrows (
    val from: Int,
    val to: Int
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ChangeSignatureArrows> {
        override val _type: Class<ChangeSignatureArrows> = ChangeSignatureArrows::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChangeSignatureArrows  {
            val id = RdId.read(buffer)
            // From must be read before to, matching write; otherwise the pair would come back
            // reversed.
            val from = buffer.readInt()
            val to = buffer.readInt()
            return ChangeSignatureArrows(from, to).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChangeSignatureArrows)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.from)
            buffer.writeInt(value.to)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ChangeSignatureArrows (")
        printer.indent {
            print("from = "); from.print(printer); println()
            print("to = "); to.print(printer); println()
        }
        printer.print(")")
    }
}
