package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IAsyncViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class TodoModel private constructor(
    private val _todoItems: RdMap<String, TodoItems>,
    private val _todoPatterns: RdOptionalProperty<TodoPatterns>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(TodoItem)
            serializers.register(TodoItems)
            serializers.register(TodoIconStyle.marshaller)
            serializers.register(TodoPattern)
            serializers.register(TodoPatterns)
        }
    }
    override val serializersOwner: ISerializersOwner get() = TodoModel
    override val serializationHash: Long get() = 5595688833056992965L
    
    //fields
    val todoItems: IAsyncViewableMap<String, TodoItems> get() = _todoItems
    val todoPatterns: IOptProperty<TodoPatterns> get() = _todoPatterns
    //initializer
    init {
        // Init blocks run in declaration order, so the map is already marked async before the
        // block below adds it as a child.
        _todoItems.async = true
    }
    
    init {
        bindableChildren.add("todoItems" to _todoItems)
        bindableChildren.add("todoPatterns" to _todoPatterns)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdMap<String, TodoItems>(FrameworkMarshallers.String, TodoItems),
        RdOptionalProperty<TodoPatterns>(TodoPatterns)
    )
    
    //methods
    override fun print(printer: PrettyPrinter){
        printer.println("TodoModel (")
        printer.indent {
            print("todoItems = "); _todoItems.print(printer); println()
            print("todoPatterns = "); _todoPatterns.print(printer); println()
        }
        printer.print(")")
    }
}
