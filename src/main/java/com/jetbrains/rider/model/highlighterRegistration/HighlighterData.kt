/*
 * Holds a data string and an attribute id and converts them to and from a buffer. `data` is always
 * a plain string. When the context has an intern root, `attributeId` is interned: its first
 * occurrence sends the text plus an index, and later ones send only the index. Without a root, the
 * attribute id is sent as a plain string. `read` must mirror `write`, including reading the flag,
 * the string and the index in that order.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class HighlighterData (
        val data: String,
        val attributeId: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HighlighterData> {
        override val _type: Class<HighlighterData> = HighlighterData::class.java
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterData  {
            val data = buffer.readString()
            val root = ctx.internRoot
            // Interned string: a flag tells whether the value itself follows or only its intern index
            val attributeId = if (root != null) {
                if (buffer.readBoolean()) {
                    val value = buffer.readString()
                    // The index follows the string on the wire, and recording it lets later
                    // index-only references resolve to this value.
                    root.setInternedCorrespondence(buffer.readInt(), value)
                    value
                } else {
                    // This depends on the index having been registered by an earlier `true` entry
                    // in the same interning scope.
                    root.unInternValue(buffer.readInt()) as String
                }
            } else {
                buffer.readString()
            }
            return HighlighterData(data, attributeId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterData)  {
            buffer.writeString(value.data)
            val root = ctx.internRoot
            if (root != null) {
                // A negative result means the id has not been interned yet.
                var index = root.tryGetInterned(value.attributeId)
                val isNew = index < 0
                buffer.writeBoolean(isNew)
                if (isNew) {
                    buffer.writeString(value.attributeId)
                    // Writing "A" twice sends `true`, "A" and its index the first time, then
                    // `false` and the index only.
                    index = root.internValue(value.attributeId)
                }
                // The index is written in both branches, matching the `readInt` that `read`
                // performs either way.
                buffer.writeInt(index)
            } else {
                // With no intern root, both sides fall back to a plain string.
                buffer.writeString(value.attributeId)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterData (")
        printer.indent {
            print("data = "); data.print(printer); println()
            print("attributeId = "); attributeId.print(printer); println()
        }
        printer.print(")")
    }
}
