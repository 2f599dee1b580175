/*
 * Carries the result of a goto request: the request text, a scope flag and a list of
 * SearchItemData. The companion marshaller writes the three fields in a fixed order and reads them
 * back in that same order, handing each item to SearchItemData. Equality, hashing and printing all
 * cover every field.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class GotoResultList (
    val requestText: String,
    val requestScope: Boolean,
    val items: List<SearchItemData>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GotoResultList> {
        override val _type: Class<GotoResultList> = GotoResultList::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GotoResultList  {
            // Fields are read as string, then boolean, then list, in exactly the order that write
            // uses. Changing the order on only one side would misread the buffer.
            val requestText = buffer.readString()
            val requestScope = buffer.readBoolean()
            val items = buffer.readList { SearchItemData.read(ctx, buffer) }
            return GotoResultList(requestText, requestScope, items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GotoResultList)  {
            buffer.writeString(value.requestText)
            buffer.writeBoolean(value.requestScope)
            buffer.writeList(value.items) { v -> SearchItemData.write(ctx, buffer, v)  }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as GotoResultList
        
        if (requestText != other.requestText) return false
        if (requestScope != other.requestScope) return false
        // List equality compares elements in order, so the same items in a different order make
        // two results unequal.
        if (items != other.items) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Each field hash is folded in with multiplier 31, starting from 0, so result equals
        // (h(text)*31 + h(scope))*31 + h(items).
        result = result * 31 + requestText.hashCode()
        result = result * 31 + requestScope.hashCode()
        result = result * 31 + items.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("GotoResultList (")
        printer.indent {
            print("requestText = "); requestText.print(printer); println()
            print("requestScope = "); requestScope.print(printer); println()
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
