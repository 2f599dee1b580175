/*
 * Models a button control that is exchanged over the rd protocol: a click signal, a nested content
 * control and an optional tooltip, on top of the enabled, id and visibility properties passed to
 * BeControl. The companion marshaller writes the id and the six members in a fixed order. It reads
 * them back in that same order, rebuilds the object through the private constructor and then
 * restores the id. The init block registers click, content and tooltip as bindable children. The
 * public constructor builds a button locally with fresh, unset members.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Model object that represent a Button control
 */
@Suppress("unused")
class BeButton private constructor(
    private val _click: RdSignal<Unit>,
    val content: BeControl,
    private val _tooltip: RdOptionalProperty<String>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible) {
    //companion
    
    companion object : IMarshaller<BeButton> {
        override val _type: Class<BeButton> = BeButton::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeButton {
            // The id comes first because write emits rdid first; every read below must keep
            // write's exact order, or later fields would be decoded from the wrong bytes.
            val id = RdId.read(buffer)
            val click = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Content is read polymorphically because it can be any BeControl subtype, so the
            // concrete type is resolved from the stream.
            val content = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            val tooltip = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility)
            val res = BeButton(click, content, tooltip, enabled, controlId, visible)
            // The rebuilt button takes the id that was read, so it carries the same RdId as the
            // object that was written.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeButton)  {
            // This order must stay identical to read: id, click, content, tooltip, enabled,
            // controlId, visible.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._click)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            RdOptionalProperty.write(ctx, buffer, value._tooltip)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    //fields
    val click: ISignal<Unit> get() = _click
    val tooltip: IOptProperty<String> get() = _tooltip
    //initializer
    init {
        _tooltip.optimizeNested = true
        
        // The names given here label the children; only click, content and tooltip are registered
        // in this class.
        bindableChildren.add("click" to _click)
        bindableChildren.add("content" to content)
        bindableChildren.add("tooltip" to _tooltip)
    }
    
    /**
     * Every property starts empty and the signal has no subscribers, so a locally created button
     * sends no values until something sets them.
     */
    constructor(content: BeControl) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        content,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility)
    )
    
    /**
     * Prints all six members, including the three inherited ones, inside an indented "BeButton (
     * ... )" block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeButton (")
        printer.indent {
            print("click = "); _click.print(printer); println()
            print("content = "); content.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
