package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TodoPatterns (
    val patterns: List<TodoPattern>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<TodoPatterns> {
        override val _type: Class<TodoPatterns> = TodoPatterns::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TodoPatterns  {
            val _id = RdId.read(buffer)
            val patterns = buffer.readList { TodoPattern.read(ctx, buffer) }
            return TodoPatterns(patterns).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TodoPatterns)  {
            value.rdid.write(buffer)
            buffer.writeList(value.patterns) { v -> TodoPattern.write(ctx, buffer, v) }
        }
    }
    //initializer
    init {
        // The whole list is registered as one bindable child named "patterns".
        bindableChildren.add("patterns" to patterns)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter){
        printer.println("TodoPatterns (")
        printer.indent {
            print("patterns = "); patterns.print(printer); println()
        }
        printer.print(")")
    }
}
