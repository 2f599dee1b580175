/*
 * Represents a bindable item holding start, end and patternId. Its marshaller writes the item's
 * RdId ahead of the fields. On read, it attaches that id to the new instance through withId.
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

class TodoItem (
    val start: Int,
    val end: Int,
    val patternId: String
) : RdBindableBase() {
    
    companion object : IMarshaller<TodoItem> {
        override val _type: Class<TodoItem> = TodoItem::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TodoItem {
            // Fields are read in the same order that write emits them: id, start, end, then
            // patternId. Changing the order on one side without the other misaligns every field
            // that follows.
            val objectId = RdId.read(buffer)
            val start = buffer.readInt()
            val end = buffer.readInt()
            val patternId = buffer.readString()
            return TodoItem(start, end, patternId).apply { withId(objectId) }
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TodoItem)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeString(value.patternId)
        }
    }
    /**
     * Prints each field on its own indented line between the opening and closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("TodoItem (")
        printer.indent {
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
            print("patternId = "); patternId.print(printer); println()
        }
        printer.print(")")
    }
}
