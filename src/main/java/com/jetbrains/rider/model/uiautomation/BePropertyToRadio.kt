/*
 * Defines a radio-style control bound to a Boolean property. It carries a BeLabel description and
 * two BeControl children, one for the selected text and one for the not-selected text, alongside
 * the enabled, controlId and visible properties inherited from BeControl. The Boolean is held in a
 * private RdOptionalProperty and exposed read-only as property. The secondary constructor creates
 * every property empty. The companion marshaller decodes instances through the private
 * constructor. Because the two text fields are typed as BeControl, they go through the polymorphic
 * serializers. The description and properties use fixed marshallers. Read and write share one
 * field order.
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

class BePropertyToRadio private constructor(
    val description: BeLabel,
    val propertySelectedText: BeControl,
    val propertyNotSelectedText: BeControl,
    private val _property: RdOptionalProperty<Boolean>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //fields
    val property: IOptProperty<Boolean>
        get() = _property
    //initializer
    init {
        // optimizeNested is set in the init block, so every instance gets it, whether built by the
        // secondary constructor or by read. It is set before the property is added to the child
        // list.
        _property.optimizeNested = true
        bindableChildren.add("description" to description)
        bindableChildren.add("propertySelectedText" to propertySelectedText)
        bindableChildren.add("propertyNotSelectedText" to propertyNotSelectedText)
        // Children are registered in declaration order: description, both texts, then the Boolean
        // property.
        bindableChildren.add("property" to _property)
    }

    //secondary constructor
    constructor(
        description: BeLabel,
        propertySelectedText: BeControl,
        propertyNotSelectedText: BeControl
    ) : this(
        description,
        propertySelectedText,
        propertyNotSelectedText,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<String>(FrameworkMarshallers.string),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )


    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Fields print in serialization order, with the Boolean property after the three child
        // controls.
        printer.println("BePropertyToRadio (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("propertySelectedText = "); propertySelectedText.print(printer); println()
            print("propertyNotSelectedText = "); propertyNotSelectedText.print(printer); println()
            print("property = "); _property.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    companion object Companion : IMarshaller<BePropertyToRadio> {
        override val _type: Class<BePropertyToRadio> = BePropertyToRadio::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BePropertyToRadio {
            val id = RdId.read(buffer)
            val description = BeLabel.read(ctx, buffer)
            // Both text fields are declared as BeControl, so their concrete subtype is not known
            // here. readPolymorphic takes it from the stream, which writePolymorphic filled on the
            // write side.
            val propertySelectedText = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            val propertyNotSelectedText = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            // The bound Boolean comes before the inherited enabled flag. Both use the bool
            // marshaller, so swapping them would still decode without error but give each the
            // other's value.
            val _property = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // The private constructor receives the decoded properties instead of fresh empty ones.
            // withId then restores the id that was read first.
            return BePropertyToRadio(description, propertySelectedText, propertyNotSelectedText, _property, _enabled, _controlId, _visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BePropertyToRadio) {
            value.rdid.write(buffer)
            BeLabel.write(ctx, buffer, value.description)
            // writePolymorphic records enough type information for readPolymorphic to rebuild the
            // right BeControl subtype.
            ctx.serializers.writePolymorphic(ctx, buffer, value.propertySelectedText)
            ctx.serializers.writePolymorphic(ctx, buffer, value.propertyNotSelectedText)
            // Must stay between the text controls and _enabled to match the order read expects.
            RdOptionalProperty.write(ctx, buffer, value._property)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
}
