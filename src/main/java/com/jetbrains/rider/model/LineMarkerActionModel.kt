/*
 * A markup model extension, identified by its key, that carries a reactive signal of line marker
 * click events. The marshaller writes the model's rdid, then the signal, then the key. Reading
 * consumes them in that order and reattaches the id with withId, so the rebuilt model keeps the
 * writer's identity. The public constructor creates a fresh signal that uses the
 * LineMarkerActionEvent marshaller, and `init` registers that signal as a bindable child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class LineMarkerActionModel private constructor(
    private val _click: RdSignal<com.jetbrains.rider.model.LineMarkerActionEvent>,
    key: String
) : MarkupModelExtension(key)
{
    //companion
    
    companion object : IMarshaller<LineMarkerActionModel> {
        override val _type: Class<LineMarkerActionModel> = LineMarkerActionModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineMarkerActionModel  {
            // The id has to be read first because write puts value.rdid ahead of the signal and
            // the key.
            val id = RdId.read(buffer)
            val _click = RdSignal.read(ctx, buffer, LineMarkerActionEvent)
            val key = buffer.readString()
            // withId restores the id taken from the buffer.
            return LineMarkerActionModel(_click, key).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineMarkerActionModel)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._click)
            buffer.writeString(value.key)
        }
        
        
    }
    //fields
    val click: ISignal<com.jetbrains.rider.model.LineMarkerActionEvent> get() = _click
    //initializer
    init {
        // Listing the signal here lets it be identified and bound together with the model. Without
        // it, click events would not reach the protocol.
        bindableChildren.add("click" to _click)
    }
    
    //secondary constructor
    constructor(
        key: String
    ) : this(
        RdSignal(LineMarkerActionEvent),
        key
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the signal and the key as indented "name = value" lines inside a parenthesised
        // block.
        printer.println("LineMarkerActionModel (")
        printer.indent {
            print("click = "); _click.print(printer); println()
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
}
