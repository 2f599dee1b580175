package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TodoItems (
    val values: List<TodoItem>
) : RdBindableBase() {
    
    companion object : IMarshaller<TodoItems> {
        override val _type: Class<TodoItems> = TodoItems::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TodoItems {
            val objectId = RdId.read(buffer)
            val values = buffer.readList { TodoItem.read(ctx, buffer) }
            return TodoItems(values).apply { withId(objectId) }
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TodoItems)  {
            value.rdid.write(buffer)
            buffer.writeList(value.values) { v -> TodoItem.write(ctx, buffer, v) }
        }
    }
    /**
     * Runs for every construction, including the one in read, so the list is always registered
     * among the bindable children under the key "values".
     */
    init {
        bindableChildren.add("values" to values)
    }
    
    override fun print(printer: PrettyPrinter) {
        printer.println("TodoItems (")
        printer.indent {
            print("values = "); values.print(printer); println()
        }
        printer.print(")")
    }
}
