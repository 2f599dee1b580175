/*
 * Holds a special path entry, made of an identifier string, a description, a full path and a kind,
 * as a bindable object whose RdId travels with it over the wire. The companion marshaller writes
 * the RdId first, then the three strings, then the ordinal of kind. read consumes them in that
 * same order and attaches the id with withId before returning. print renders the four values in an
 * indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdSpecialPath constructor(
    val id: String,
    val description: String,
    val fullPath: String,
    val kind: RdSpecialPathKind
) : RdBindableBase() {
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSpecialPath (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("description = "); description.print(printer); println()
            print("fullPath = "); fullPath.print(printer); println()
            print("kind = "); kind.print(printer); println()
        }
        printer.print(")")
    }
    
    
    companion object : IMarshaller<RdSpecialPath> {
        override val _type: Class<RdSpecialPath> = RdSpecialPath::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSpecialPath {
            // The RdId is read first so it can be applied to the new instance; it is separate from
            // the id string field.
            val _id = RdId.read(buffer)
            val id = buffer.readString()
            val description = buffer.readString()
            val fullPath = buffer.readString()
            // The kind is stored by ordinal, so reordering the RdSpecialPathKind constants changes
            // the meaning of already written data, and an index past the last constant throws.
            val kind = buffer.readInt().let{ RdSpecialPathKind::class.java.enumConstants[it] }
            val res = RdSpecialPath(id, description, fullPath, kind)
            res.withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSpecialPath)  {
            // The reader restores this value with withId, so the rebuilt object carries the same
            // RdId as this one.
            value.rdid.write(buffer)
            buffer.writeString(value.id)
            buffer.writeString(value.description)
            buffer.writeString(value.fullPath)
            buffer.writeInt(value.kind.ordinal)
        }
        
        
    }
}
