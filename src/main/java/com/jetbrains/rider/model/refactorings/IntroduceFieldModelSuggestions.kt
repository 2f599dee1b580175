/*
 * Holds the list of name suggestions offered for the new field as a bindable object with its own
 * id. The companion marshaller encodes it as the id, an Int count and then that many strings.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class IntroduceFieldModelSuggestions (
    val suggestions: List<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<IntroduceFieldModelSuggestions> {
        override val _type: Class<IntroduceFieldModelSuggestions> = IntroduceFieldModelSuggestions::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntroduceFieldModelSuggestions  {
            val _id = RdId.read(buffer)
            val suggestionsLength = buffer.readInt()
            // A negative count is refused before any allocation. A count of 0 makes the range 1..0
            // empty and yields an empty list.
            if (suggestionsLength < 0) throw NullPointerException("Length of array is negative: $suggestionsLength")
            val suggestions = ArrayList<String>(suggestionsLength)
            for (i in 1..suggestionsLength) suggestions.add(buffer.readString())
            val res = IntroduceFieldModelSuggestions(
                suggestions
            )
            // Reattaches the id read first, so the rebuilt object carries the id that write
            // emitted.
            return res.withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntroduceFieldModelSuggestions)  {
            value.rdid.write(buffer)
            // Writing the count before the items mirrors read, so the order of these two steps
            // must not change.
            buffer.writeInt(value.suggestions.size)
            for (s in value.suggestions) buffer.writeString(s)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("IntroduceFieldModelSuggestions (")
        printer.indent {
            print("suggestions = "); suggestions.print(printer); println()
        }
        printer.print(")")
    }
}
