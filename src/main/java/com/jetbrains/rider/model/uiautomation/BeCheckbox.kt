/*
 * Models a checkbox with a description control, a Boolean state that may be null, and an optional
 * isThreeState flag, all on top of BeControl's enabled, id and visibility properties. The state is
 * a plain property rather than an optional one, so null is a value it actually holds and sends,
 * and a private serializer adds a presence flag to carry it. The companion marshaller writes the
 * id and members in a fixed order and reads them back in that same order, then restores the id on
 * the rebuilt object. The init block registers description, property and isThreeState as bindable
 * children, and the public constructor starts the state at null.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("unused")
//A checkbox with a label
class BeCheckbox private constructor(
    val description: BeControl,
    private val _property: RdProperty<Boolean?>,
    private val _isThreeState: RdOptionalProperty<Boolean>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible) {
    //companion
    
    companion object : IMarshaller<BeCheckbox> {
        override val _type: Class<BeCheckbox> = BeCheckbox::class.java
        
        // Bool serializer prefixed with a presence flag so null can be sent
        private val __BoolNullableSerializer: ISerializer<Boolean?> = object : ISerializer<Boolean?> {
            // The leading Boolean is the presence flag: if it is false the result is null and no
            // further byte is read; if it is true, the next Boolean is the value. For example, the
            // pair true, false decodes to false, and a lone false decodes to null.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Boolean? {
                return if (!buffer.readBoolean()) null else FrameworkMarshallers.Bool.read(ctx, buffer)
            }
            
            // Must produce the same flag-then-value layout that read consumes; the lambda writes
            // the Boolean only when value is non-null.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Boolean?) {
                buffer.writeNullable(value) { elem -> FrameworkMarshallers.Bool.write(ctx, buffer, elem) }
            }
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeCheckbox {
            val id = RdId.read(buffer)
            // The description can be any BeControl subtype, so it is read polymorphically rather
            // than with a fixed marshaller.
            val description = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            // Unlike the optional properties, this one always has a value, and decoding it goes
            // through the nullable serializer so null round-trips.
            val property = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
            val isThreeState = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility)
            val res = BeCheckbox(description, property, isThreeState, enabled, controlId, visible)
            // Attaches the id read first, so the rebuilt checkbox has the same RdId as the written
            // one.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeCheckbox)  {
            // The write order must mirror read exactly: id, description, property, isThreeState,
            // enabled, controlId, visible.
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.description)
            RdProperty.write(ctx, buffer, value._property)
            RdOptionalProperty.write(ctx, buffer, value._isThreeState)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    //fields
    val property: IProperty<Boolean?> get() = _property
    val isThreeState: IOptProperty<Boolean> get() = _isThreeState
    //initializer
    init {
        _property.optimizeNested = true
        _isThreeState.optimizeNested = true
        
        // The names given here label the children; only description, property and isThreeState are
        // registered in this class.
        bindableChildren.add("description" to description)
        bindableChildren.add("property" to _property)
        bindableChildren.add("isThreeState" to _isThreeState)
    }
    
    /**
     * The state starts at null rather than false, and isThreeState starts unset, so a local
     * checkbox has no checked value until one is assigned.
     */
    constructor(description: BeControl) : this(
        description,
        RdProperty<Boolean?>(null, __BoolNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility)
    )
    
    /**
     * Prints all six members, including the inherited ones, inside an indented "BeCheckbox ( ...
     * )" block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeCheckbox (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("property = "); _property.print(printer); println()
            print("isThreeState = "); _isThreeState.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
}
