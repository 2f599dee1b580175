/*
 * Describes a line-marker highlighter as an immutable value that adds a thickness and a renderer
 * side to the eight fields it passes up to HighlighterModel, and carries its own wire format. The
 * companion marshaller writes the ten fields in one fixed order and reads them back in that same
 * order, so the two methods must always change together. The attribute id can travel either as
 * text or as an intern index shared through the serialization context. Equality, hashing and
 * pretty printing each cover all ten fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class LineMarkerHighlighterModel (
    val thickness : Int,
    val side : LineMarkerRendererSide,
    layer : Int,
    isExactRange : Boolean,
    documentVersion : DocumentVersion,
    textToHighlight : String?,
    id : Long,
    attributeId : String,
    start : Int,
    end : Int
)  : HighlighterModel (
	layer,
	isExactRange,
	documentVersion,
	textToHighlight,
	id,
	attributeId,
	start,
	end
) {
	
	//companion
	
	companion object : IMarshaller<LineMarkerHighlighterModel> {
		override val _type : Class<LineMarkerHighlighterModel> = LineMarkerHighlighterModel::class.java
		
		/**
		 * Reads fields strictly in the order write emits them; reordering either side alone shifts
		 * every later value.
		 */
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineMarkerHighlighterModel  {
			val thickness = buffer.readInt()
			// The side arrives as an ordinal and indexes the enum's constants, so an integer
			// outside that range throws instead of yielding a value.
			val side = LineMarkerRendererSide::class.java.enumConstants[buffer.readInt()]
			val layer = buffer.readInt()
			val isExactRange = buffer.readBoolean()
			val documentVersion = DocumentVersion.read(ctx, buffer)
			// A leading flag marks presence; false gives null with no string after it.
			val textToHighlight = if (buffer.readBoolean()) buffer.readString() else null
			val id = buffer.readLong()
			// interned strings: a flag tells whether the value itself follows or only its intern index
			val attributeId = ctx.internRoot.let { root ->
				if (root != null) {
					// True means the writer sent this string for the first time: the text and then
					// its index follow, and the pair is stored so later messages can send the
					// index alone.
					if (buffer.readBoolean()) {
						val _value = buffer.readString()
						root.setInternedCorrespondence(buffer.readInt(), _value)
						_value
					} else {
						// Already known value: only the index follows and is looked up in the
						// root's table.
						root.unInternValue(buffer.readInt()) as String
					}
				} else {
					buffer.readString()
				}
			}
			val start = buffer.readInt()
			val end = buffer.readInt()
			return LineMarkerHighlighterModel(thickness, side, layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineMarkerHighlighterModel)  {
			buffer.writeInt(value.thickness)
			// Only the ordinal is sent, so reordering the enum's constants changes what existing
			// numbers mean on the other side.
			buffer.writeInt(value.side.ordinal)
			buffer.writeInt(value.layer)
			buffer.writeBoolean(value.isExactRange)
			DocumentVersion.write(ctx, buffer, value.documentVersion)
			buffer.writeNullable(value.textToHighlight) { v -> buffer.writeString(v) }
			buffer.writeLong(value.id)
			// With an intern root, the first write of a given id sends flag true, the text and its
			// new index; a later write of the same id finds a non-negative index and sends flag
			// false and just that index.
			run { val _value = value.attributeId; val root = ctx.internRoot; if (root != null) {
					var index = root.tryGetInterned(_value)
					val isNew = index < 0
					buffer.writeBoolean(isNew)
					if (isNew) {
						buffer.writeString(_value)
						index = root.internValue(_value)
					}
					buffer.writeInt(index)
				} else {
					buffer.writeString(_value)
				}
			}
			buffer.writeInt(value.start)
			buffer.writeInt(value.end)
		}
		
		
	}
	
	//equals trait
	override fun equals(other: Any?): Boolean  {
		if (this === other) return true
		// Comparing runtime classes makes an instance of any subclass unequal to this one even
		// with matching fields.
		if (other?.javaClass != javaClass) return false
		other as LineMarkerHighlighterModel
		
		if (thickness != other.thickness) return false
		if (side != other.side) return false
		if (layer != other.layer) return false
		if (isExactRange != other.isExactRange) return false
		if (documentVersion != other.documentVersion) return false
		if (textToHighlight != other.textToHighlight) return false
		if (id != other.id) return false
		if (attributeId != other.attributeId) return false
		if (start != other.start) return false
		if (end != other.end) return false
		
		return true
	}
	//hash code trait
	override fun hashCode() : Int  {
		var __r = 0
		__r = __r*31 + thickness.hashCode()
		__r = __r*31 + side.hashCode()
		__r = __r*31 + layer.hashCode()
		__r = __r*31 + isExactRange.hashCode()
		__r = __r*31 + documentVersion.hashCode()
		// A null text adds 0, which keeps hashCode consistent with equals treating two nulls as
		// equal.
		__r = __r*31 + (textToHighlight?.hashCode() ?: 0)
		__r = __r*31 + id.hashCode()
		__r = __r*31 + attributeId.hashCode()
		__r = __r*31 + start.hashCode()
		__r = __r*31 + end.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("LineMarkerHighlighterModel (")
		printer.indent {
			print("thickness = "); thickness.print(printer); println()
			print("side = "); side.print(printer); println()
			print("layer = "); layer.print(printer); println()
			print("isExactRange = "); isExactRange.print(printer); println()
			print("documentVersion = "); documentVersion.print(printer); println()
			print("textToHighlight = "); textToHighlight.print(printer); println()
			print("id = "); id.print(printer); println()
			print("attributeId = "); attributeId.print(printer); println()
			print("start = "); start.print(printer); println()
			print("end = "); end.print(printer); println()
		}
		printer.print(")")
	}
}
