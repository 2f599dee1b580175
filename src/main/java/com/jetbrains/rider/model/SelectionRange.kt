/*
 * Pairs an anchor position with an active position, each a DocOffsetAndVirtualModel. The companion
 * writes the anchor and then the active position, and read takes them back in that same order. The
 * class overrides equals and hashCode explicitly, so two ranges match only when both positions
 * match in the same roles.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

data class SelectionRange (
    val selectionAnchor: DocOffsetAndVirtualModel,
    val activePosition: DocOffsetAndVirtualModel
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SelectionRange> {
        override val _type: Class<SelectionRange> = SelectionRange::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectionRange {
            val selectionAnchor = DocOffsetAndVirtualModel.read(ctx, buffer)
            // The second value read becomes activePosition, so swapping the two reads would
            // silently turn the selection around.
            val activePosition = DocOffsetAndVirtualModel.read(ctx, buffer)
            return SelectionRange(selectionAnchor, activePosition)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectionRange)  {
            DocOffsetAndVirtualModel.write(ctx, buffer, value.selectionAnchor)
            DocOffsetAndVirtualModel.write(ctx, buffer, value.activePosition)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A value of another class is never equal, even if its fields match.
        if (other?.javaClass != javaClass) return false
        
        other as SelectionRange
        
        if (selectionAnchor != other.selectionAnchor) return false
        // A range and its reverse are not equal, because each position is compared only with the
        // position in the same role.
        if (activePosition != other.activePosition) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + selectionAnchor.hashCode()
        // If the anchor hashes to 2 and the active position to 5, the result is 2*31+5 = 67, while
        // the reversed range gives 5*31+2 = 157.
        result = result * 31 + activePosition.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SelectionRange (")
        printer.indent {
            print("selectionAnchor = "); selectionAnchor.print(printer); println()
            print("activePosition = "); activePosition.print(printer); println()
        }
        printer.print(")")
    }
}
