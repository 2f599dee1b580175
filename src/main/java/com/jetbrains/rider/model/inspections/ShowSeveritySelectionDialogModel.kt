/*
 * Holds the data for a severity selection dialog: a header text, the severities to offer, the
 * settings layers and the selected severity as an int. The companion marshaller serializes it. The
 * buffer layout is the header string, the severity count and items, the layer count and items, and
 * then the selected int. read and write follow this layout field by field, so a change in one must
 * be mirrored in the other. The SeverityElement and SettingsLayer marshallers handle the nested
 * elements. equals and hashCode treat two models as equal only when every field matches, including
 * the order of each list.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.SettingsLayer
import com.jetbrains.rider.model.SeverityElement
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ShowSeveritySelectionDialogModel (
    val headerText: String,
    val severities: List<SeverityElement>,
    val layers: List<SettingsLayer>,
    val selectedSeverity: Int
) : IPrintable {
    
    companion object : IMarshaller<ShowSeveritySelectionDialogModel> {
        override val _type: Class<ShowSeveritySelectionDialogModel> = ShowSeveritySelectionDialogModel::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShowSeveritySelectionDialogModel  {
            val headerText = buffer.readString()
            val severitiesCount = buffer.readInt()
            // Each list has its length written before it. A negative count stops the read with an
            // exception, and a count of zero leaves the list empty because 1..0 is an empty range.
            if (severitiesCount < 0) throw NullPointerException("Length of array is negative: $severitiesCount")
            val severities = ArrayList<SeverityElement>(severitiesCount)
            for (i in 1..severitiesCount) severities.add(SeverityElement.read(ctx, buffer))
            val layersCount = buffer.readInt()
            if (layersCount < 0) throw NullPointerException("Length of array is negative: $layersCount")
            val layers = ArrayList<SettingsLayer>(layersCount)
            for (i in 1..layersCount) layers.add(SettingsLayer.read(ctx, buffer))
            // The selected severity comes last, after both lists, which matches where write puts
            // it.
            val selectedSeverity = buffer.readInt()
            return ShowSeveritySelectionDialogModel(headerText, severities, layers, selectedSeverity)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShowSeveritySelectionDialogModel)  {
            buffer.writeString(value.headerText)
            buffer.writeInt(value.severities.size)
            for (v in value.severities) SeverityElement.write(ctx, buffer, v)
            buffer.writeInt(value.layers.size)
            for (v in value.layers) SettingsLayer.write(ctx, buffer, v)
            buffer.writeInt(value.selectedSeverity)
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as ShowSeveritySelectionDialogModel
        
        if (headerText != other.headerText) return false
        if (severities != other.severities) return false
        if (layers != other.layers) return false
        if (selectedSeverity != other.selectedSeverity) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int  {
        // Combines the fields in declaration order with multiplier 31. Lists holding the same
        // items in a different order therefore usually hash differently, and equals also treats
        // them as unequal.
        var __r = 0
        __r = __r*31 + headerText.hashCode()
        __r = __r*31 + severities.hashCode()
        __r = __r*31 + layers.hashCode()
        __r = __r*31 + selectedSeverity.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ShowSeveritySelectionDialogModel (")
        printer.indent {
            print("headerText = "); headerText.print(printer); println()
            print("severities = "); severities.print(printer); println()
            print("layers = "); layers.print(printer); println()
            print("selectedSeverity = "); selectedSeverity.print(printer); println()
        }
        printer.print(")")
    }
}
