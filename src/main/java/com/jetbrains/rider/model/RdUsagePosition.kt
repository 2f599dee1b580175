/*
 * Represents a single usage location as a line, a column, two offset pairs and a document moniker,
 * and converts it to and from a binary buffer. The companion marshaller writes the six integers in
 * declaration order and then the moniker, and reads them back in that same order. When the
 * serialization context has an intern root, each moniker is assigned an integer id. Repeated
 * positions in the same document then send only that id instead of the full string. The print
 * method renders every field inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IInternRoot
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * As a data class it gets equals, hashCode and copy over all seven constructor values, including
 * the moniker string.
 */
data class RdUsagePosition (
    val line : Int,
    val column : Int,
    val occurrenceRangeStartOffset : Int,
    val occurrenceRangeEndOffset : Int,
    val startOffset : Int,
    val endOffset : Int,
    val documentMoniker : String
) : IPrintable {

    companion object : IMarshaller<RdUsagePosition> {
        override val _type: Class<RdUsagePosition> = RdUsagePosition::class.java

        /**
         * Reads must consume values in exactly the order write produces them; any mismatch shifts
         * every later field and corrupts the moniker read.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsagePosition {
            val line = buffer.readInt()
            val column = buffer.readInt()
            val occurrenceRangeStartOffset = buffer.readInt()
            val occurrenceRangeEndOffset = buffer.readInt()
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            // With an intern root the moniker comes as an id, preceded by the string itself on first use
            val internRoot: IInternRoot? = ctx.internRoot
            // Example: two positions in one document are sent as (true, moniker, id) and then
            // (false, id); the first read registers the id so the second can resolve it.
            val documentMoniker = if (internRoot != null) {
                if (buffer.readBoolean()) {
                    val value = buffer.readString()
                    internRoot.setInternedCorrespondence(buffer.readInt(), value)
                    value
                } else {
                    // This id can only resolve if an earlier read on the same intern root saw the
                    // flag set and registered it.
                    internRoot.unInternValue(buffer.readInt()) as String
                }
            } else {
                buffer.readString()
            }
            return RdUsagePosition(line, column, occurrenceRangeStartOffset, occurrenceRangeEndOffset, startOffset, endOffset, documentMoniker)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsagePosition)  {
            buffer.writeInt(value.line)
            buffer.writeInt(value.column)
            buffer.writeInt(value.occurrenceRangeStartOffset)
            buffer.writeInt(value.occurrenceRangeEndOffset)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            val documentMoniker = value.documentMoniker
            val internRoot: IInternRoot? = ctx.internRoot
            if (internRoot != null) {
                // A negative id is treated as not yet interned, which sets the flag written next.
                var internedId = internRoot.tryGetInterned(documentMoniker)
                val isNew = internedId < 0
                buffer.writeBoolean(isNew)
                if (isNew) {
                    buffer.writeString(documentMoniker)
                    // The id is assigned after the string is written and is itself written last,
                    // matching the read side, which takes the string first and then the id.
                    internedId = internRoot.internValue(documentMoniker)
                }
                buffer.writeInt(internedId)
            } else {
                buffer.writeString(documentMoniker)
            }
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output looks like "RdUsagePosition (", one indented "name = value" line per field, then
        // ")".
        printer.println("RdUsagePosition (")
        printer.indent {
            print("line = "); line.print(printer); println()
            print("column = "); column.print(printer); println()
            print("occurrenceRangeStartOffset = "); occurrenceRangeStartOffset.print(printer); println()
            print("occurrenceRangeEndOffset = "); occurrenceRangeEndOffset.print(printer); println()
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("documentMoniker = "); documentMoniker.print(printer); println()
        }
        printer.print(")")
    }
}
