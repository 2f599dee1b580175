/*
 * Serializes a named color scheme and its list of entries to and from an AbstractBuffer, and
 * pretty-prints it. The companion marshaller writes the name, then the entry count, then each
 * entry through RiderColorsSchemeEntry's own marshaller. read consumes the same fields in the same
 * order, so the two methods must change together.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderColorsSchemeModel (
    val name: String,
    val entries: List<RiderColorsSchemeEntry>
) : IPrintable {
    companion object : IMarshaller<RiderColorsSchemeModel> {
        override val _type: Class<RiderColorsSchemeModel> = RiderColorsSchemeModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderColorsSchemeModel {
            val name = buffer.readString()
            // Entries are stored as a count followed by the serialized items
            val count = buffer.readInt()
            // A negative count stops the read here, before it is used as the list's initial
            // capacity.
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val entries = ArrayList<RiderColorsSchemeEntry>(count)
            // The range 1..count is empty when count is 0, which gives an empty entries list; for
            // a count of 3 the loop reads exactly three entries from the buffer.
            for (i in 1..count) {
                entries.add(RiderColorsSchemeEntry.read(ctx, buffer))
            }
            return RiderColorsSchemeModel(name, entries)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderColorsSchemeModel)  {
            buffer.writeString(value.name)
            buffer.writeInt(value.entries.size)
            for (v in value.entries) {
                RiderColorsSchemeEntry.write(ctx, buffer, v)
            }
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderColorsSchemeModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("entries = "); entries.print(printer); println()
        }
        printer.print(")")
    }
}
