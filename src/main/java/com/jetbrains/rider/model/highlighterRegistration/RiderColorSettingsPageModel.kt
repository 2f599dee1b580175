/*
 * Holds the data for one color settings page: a name, a display priority, demo text and two lists
 * of HighlighterData. The companion marshaller writes these fields to a sequential buffer and
 * reads them back in the same order. Each list goes out as its element count followed by its
 * elements, so any change to read must be made to write as well. print renders the record as
 * indented text, with one field per line.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderColorSettingsPageModel (
    val name: String,
    val priority: RiderDisplayPriority,
    val demoText: String,
    val highlighterTags: List<HighlighterData>,
    val presentableNames: List<HighlighterData>
) : IPrintable {
    companion object : IMarshaller<RiderColorSettingsPageModel> {
        override val _type: Class<RiderColorSettingsPageModel> = RiderColorSettingsPageModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderColorSettingsPageModel  {
            val name = buffer.readString()
            // The priority travels as the enum ordinal, as written below, so both sides need the
            // same constant order. An index outside the constants throws
            // ArrayIndexOutOfBoundsException.
            val priority = RiderDisplayPriority.values()[buffer.readInt()]
            val demoText = buffer.readString()
            val highlighterTags = let {
                val _length = buffer.readInt()
                // A negative count means the buffer is misaligned or corrupt, so reading stops
                // here before any allocation. A count of 0 yields an empty list.
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<HighlighterData>(_length)
                for (_i in 0 until _length) {
                    val _v = HighlighterData.read(ctx, buffer)
                    _result.add(_v)
                }
                _result
            }
            // This list uses the same count-then-items layout. It must be read after
            // highlighterTags because the buffer is consumed strictly in order.
            val presentableNames = let {
                val _length = buffer.readInt()
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<HighlighterData>(_length)
                for (_i in 0 until _length) {
                    val _v = HighlighterData.read(ctx, buffer)
                    _result.add(_v)
                }
                _result
            }
            return RiderColorSettingsPageModel(name, priority, demoText, highlighterTags, presentableNames)
        }

        /**
         * The order must mirror read exactly: name, priority ordinal, demoText, then each list as
         * its size followed by its elements.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderColorSettingsPageModel)  {
            buffer.writeString(value.name)
            buffer.writeInt(value.priority.ordinal)
            buffer.writeString(value.demoText)
            buffer.writeInt(value.highlighterTags.size); for (_v in value.highlighterTags) HighlighterData.write(ctx, buffer, _v)
            buffer.writeInt(value.presentableNames.size); for (_v in value.presentableNames) HighlighterData.write(ctx, buffer, _v)
        }
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderColorSettingsPageModel (")
        // Each field goes on its own indented line. The closing parenthesis is printed without a
        // trailing newline.
        printer.indent {
            print("name = "); name.print(printer); println()
            print("priority = "); priority.print(printer); println()
            print("demoText = "); demoText.print(printer); println()
            print("highlighterTags = "); highlighterTags.print(printer); println()
            print("presentableNames = "); presentableNames.print(printer); println()
        }
        printer.print(")")
    }
}
