/*
 * Wraps a single nullable CommandDescriptor property as a bindable model object and marshals it
 * for the wire. The companion's write puts the object's RdId first and then the property. Its read
 * takes them back in that same order and reattaches the id to a new instance. One private
 * serializer serves the marshaller and the no-argument constructor, so a null command is written
 * as its flag alone. Outside code sees the value only through the read-only currentCommand view.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter

class RdCommandProcessor private constructor(
    private val _currentCommand: RdProperty<CommandDescriptor?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdCommandProcessor> {
        override val _type: Class<RdCommandProcessor> = RdCommandProcessor::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCommandProcessor {
            // The id must be read before the property because write emits it first; changing the
            // order on only one side would misparse the buffer.
            val id = RdId.read(buffer)
            val currentCommand = RdProperty.read(ctx, buffer, commandDescriptorNullableSerializer)
            // withId attaches the id taken from the buffer, so the rebuilt processor keeps the
            // identity the writer sent.
            return RdCommandProcessor(currentCommand).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCommandProcessor)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._currentCommand)
        }
        
        
        // A leading boolean flag tells whether a CommandDescriptor follows
        private val commandDescriptorNullableSerializer: ISerializer<CommandDescriptor?> = object : ISerializer<CommandDescriptor?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CommandDescriptor? =
                if (!buffer.readBoolean()) null else CommandDescriptor.read(ctx, buffer)

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CommandDescriptor?) {
                buffer.writeNullable(value) { elem -> CommandDescriptor.write(ctx, buffer, elem) }
            }
        }
    }
    //fields
    val currentCommand: IPropertyView<CommandDescriptor?> get() = _currentCommand
    //initializer
    init {
        // Both constructors run this initializer, so the setting applies to a deserialized
        // property and to a freshly created one alike.
        _currentCommand.optimizeNested = true
    }
    
    init {
        // Registers the property as a named child of this bindable, under the same name the
        // printer shows.
        bindableChildren.add("currentCommand" to _currentCommand)
    }
    //secondary constructor
    constructor() : this(
        RdProperty<CommandDescriptor?>(null, commandDescriptorNullableSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdCommandProcessor (")
        printer.indent {
            print("currentCommand = "); _currentCommand.print(printer); println()
        }
        printer.print(")")
    }
}
