/*
 * Models a collapsible panel for UI automation: one nested BeControl plus optional header text and
 * an expanded flag, layered on the enabled, id and visibility properties that BeControl holds. The
 * public constructor starts every property empty. The companion marshaller rebuilds a panel from a
 * buffer and restores its saved RdId. The init block registers the child and both of its own
 * properties as named bindable children, and print dumps the whole tree.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The private constructor accepts ready-made properties so that read can hand over the instances
 * it deserialized; other callers use the one-argument constructor.
 */
class BeCollapsiblePanel private constructor(
    val contents: BeControl,
    private val _headerText: RdOptionalProperty<String>,
    private val _isExpanded: RdOptionalProperty<Boolean>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled,_controlId,_visible) {
    //initializer
    init {
        // Only the two properties this class declares are configured here; the three handed to
        // BeControl are passed on unchanged.
        _headerText.optimizeNested = true
        _isExpanded.optimizeNested = true
        // Registering the nested control and both properties under these names ties them to the
        // panel, so they take part when the panel is bound.
        bindableChildren.add("contents" to contents)
        bindableChildren.add("headerText" to _headerText)
        bindableChildren.add("isExpanded" to _isExpanded)
    }
    
    //secondary constructor
    constructor(
        contents: BeControl
    ) : this(
        contents,
        RdOptionalProperty<kotlin.String>(FrameworkMarshallers.String),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<kotlin.String>(FrameworkMarshallers.String),
        RdOptionalProperty<com.jetbrains.rider.model.uiautomation.ControlVisibility>(ControlVisibility.marshaller)
    )
    
    //companion
    
    companion object : IMarshaller<BeCollapsiblePanel> {
        override val _type: Class<BeCollapsiblePanel> = BeCollapsiblePanel::class.java
        
        // Fields are read in exactly the order write emits them: id, contents, headerText,
        // isExpanded, then the three inherited properties. Changing one side without the other
        // would misalign every field after the change.
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeCollapsiblePanel  {
            val _id = RdId.read(buffer)
            // contents is declared as BeControl, so it goes through the context's polymorphic
            // serializers, which let a concrete subtype such as another panel come back as its own
            // class.
            val contents = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            val _headerText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _isExpanded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeCollapsiblePanel(contents,_headerText,_isExpanded,_enabled,_controlId,_visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeCollapsiblePanel)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.contents)
            RdOptionalProperty.write(ctx, buffer, value._headerText)
            RdOptionalProperty.write(ctx, buffer, value._isExpanded)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    //fields
    val headerText : IOptProperty<kotlin.String> get() = _headerText
    val isExpanded : IOptProperty<kotlin.Boolean> get() = _isExpanded
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeCollapsiblePanel (")
        printer.indent {
            print("contents = "); contents.print(printer); println()
            print("headerText = "); _headerText.print(printer); println()
            print("isExpanded = "); _isExpanded.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so the caller decides what
        // follows, as the field lines above do with println().
        printer.print(")")
    }
}
