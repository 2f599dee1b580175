/*
 * Describes one color scheme entry: an attribute id, whether it is inherited, and optional text
 * attributes. When the serialization context has an intern root, the marshaller sends the id
 * string only once and later sends just its number. The reading side must have an intern root too,
 * so that both sides keep matching tables. Absent attributes are encoded as a presence flag, and
 * print renders the entry as indented text.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IInternRoot
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderColorsSchemeEntry (
    val attributeId: String,
    val isInherited: Boolean,
    val attributes: IdeaTextAttributes?
) : IPrintable {
    companion object : IMarshaller<RiderColorsSchemeEntry> {
        override val _type: Class<RiderColorsSchemeEntry> = RiderColorsSchemeEntry::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderColorsSchemeEntry  {
            // With an intern root, a new string comes with its id, a known one by id only
            val root: IInternRoot? = ctx.internRoot
            // Example: the first entry with a given id reads true, the string and id 3, then
            // records the pair. A later entry reads false and 3, and gets the string back through
            // unInternValue.
            val attributeId = (if (root != null) {
                if (buffer.readBoolean()) {
                    val _v = buffer.readString()
                    root.setInternedCorrespondence(buffer.readInt(), _v)
                    _v
                } else {
                    root.unInternValue(buffer.readInt())
                }
            } else {
                buffer.readString()
            }) as String
            val isInherited = buffer.readBoolean()
            // A false presence flag yields null; otherwise the attributes follow immediately.
            val attributes = if (buffer.readBoolean()) IdeaTextAttributes.read(ctx, buffer) else null
            return RiderColorsSchemeEntry(attributeId, isInherited, attributes)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderColorsSchemeEntry)  {
            // With an intern root, the string is sent only the first time, then just its id
            val root: IInternRoot? = ctx.internRoot
            if (root != null) {
                // A negative result means the string is not interned yet. The first write sends
                // true, the string and the new id; later writes send false and the stored id.
                var _id = root.tryGetInterned(value.attributeId)
                val _isNew = _id < 0
                buffer.writeBoolean(_isNew)
                if (_isNew) {
                    buffer.writeString(value.attributeId)
                    _id = root.internValue(value.attributeId)
                }
                // The id is written in both branches, matching read, which always expects an int
                // after the flag.
                buffer.writeInt(_id)
            } else {
                buffer.writeString(value.attributeId)
            }
            // These fields follow the id in the order read expects them.
            buffer.writeBoolean(value.isInherited)
            buffer.writeNullable(value.attributes) { writeValue -> IdeaTextAttributes.write(ctx, buffer, writeValue) }
        }
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderColorsSchemeEntry (")
        printer.indent {
            print("attributeId = "); attributeId.print(printer); println()
            print("isInherited = "); isInherited.print(printer); println()
            print("attributes = "); attributes.print(printer); println()
        }
        printer.print(")")
    }
}
