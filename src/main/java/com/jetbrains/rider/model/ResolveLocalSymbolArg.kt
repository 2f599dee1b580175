/*
 * Carries a document id, an integer offset and a name through a binary buffer and renders them as
 * indented text. The companion marshaller writes the id through EditableEntityId's own write, then
 * the offset, then the name. read takes them back in exactly that order, so both methods must
 * change together. print emits one labelled line per field inside an indent block and closes with
 * a bare parenthesis.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ResolveLocalSymbolArg (
    val documentId: EditableEntityId,
    val offset: Int,
    val name: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ResolveLocalSymbolArg> {
        override val _type: Class<ResolveLocalSymbolArg> = ResolveLocalSymbolArg::class.java
        
        /**
         * The id is read first because write put it first; the offset's four-byte int and the
         * string follow in that order, so a reordering on either side would read fields from the
         * wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveLocalSymbolArg {
            val documentId = EditableEntityId.read(ctx, buffer)
            val offset = buffer.readInt()
            val name = buffer.readString()
            return ResolveLocalSymbolArg(documentId, offset, name)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveLocalSymbolArg) {
            EditableEntityId.write(ctx, buffer, value.documentId)
            buffer.writeInt(value.offset)
            buffer.writeString(value.name)
        }
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ResolveLocalSymbolArg (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}
