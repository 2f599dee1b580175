/*
 * Stores a document offset together with a virtual delta as an immutable value. The companion
 * marshaller writes it as exactly two ints and reads them back. `print` renders the value as an
 * indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class DocOffsetAndVirtualModel (
    val offset: Int,
    val virtualDelta: Int
) : IPrintable {
    
    companion object : IMarshaller<DocOffsetAndVirtualModel> {
        override val _type: Class<DocOffsetAndVirtualModel> = DocOffsetAndVirtualModel::class.java
        
        /**
         * The buffer carries no field tags, so read must take the ints in the order write puts
         * them: offset, then virtualDelta. If one side swaps them, the two values are silently
         * exchanged.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DocOffsetAndVirtualModel  {
            val offset = buffer.readInt()
            val virtualDelta = buffer.readInt()
            return DocOffsetAndVirtualModel(offset, virtualDelta)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DocOffsetAndVirtualModel)  {
            buffer.writeInt(value.offset)
            buffer.writeInt(value.virtualDelta)
        }
        
        
    }
    /**
     * Output for offset 5 and delta 2 is "DocOffsetAndVirtualModel (", then indented lines "offset
     * = 5" and "virtualDelta = 2", then ")".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("DocOffsetAndVirtualModel (")
        printer.indent {
            print("offset = "); offset.print(printer); println()
            print("virtualDelta = "); virtualDelta.print(printer); println()
        }
        printer.print(")")
    }
}
