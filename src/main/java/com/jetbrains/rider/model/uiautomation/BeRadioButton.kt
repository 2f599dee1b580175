/*
 * Models a radio button as a serializable model object. A boolean optional property holds its own
 * state, and a nested control serves as its description. It also has the enabled, id and
 * visibility properties it inherits from BeControl. The companion marshaller writes the id, the
 * own property, the description (polymorphically) and then the three inherited properties, and
 * read rebuilds the object in that same order through the private constructor. The init block
 * registers the property and the description as bindable children, and the public constructor
 * starts every property empty.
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

class BeRadioButton private constructor(
    private val _property: RdOptionalProperty<Boolean>,
    val description: BeControl,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    //companion
    
    companion object : IMarshaller<BeRadioButton> {
        override val _type: Class<BeRadioButton> = BeRadioButton::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeRadioButton  {
            // The id comes first on the wire, so it must be consumed before any property read
            // lands on the right bytes.
            val id = RdId.read(buffer)
            val _property = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The description is read polymorphically, so its concrete subtype comes from the
            // stream; the cast throws if the decoded object is not a BeControl.
            val description = ctx.serializers.readPolymorphic(ctx, buffer) as BeControl
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // withId attaches the id read above, so the rebuilt object keeps the identity the
            // writer gave it.
            return BeRadioButton(_property, description, _enabled, _controlId, _visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeRadioButton)  {
            value.rdid.write(buffer)
            // Fields must be written in exactly the order read consumes them; swapping any two
            // would make the reader decode one property's bytes as another's.
            RdOptionalProperty.write(ctx, buffer, value._property)
            ctx.serializers.writePolymorphic(ctx, buffer, value.description)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    //fields
    val property: IOptProperty<Boolean> get() = _property
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeRadioButton (")
        printer.indent {
            // The printed order follows the wire order, with own fields before the inherited ones.
            print("property = "); _property.print(printer); println()
            print("description = "); description.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    init {
        _property.optimizeNested = true
        // Only property and description are registered in this block; the inherited enabled, id
        // and visibility properties are not added here.
        bindableChildren.add("property" to _property)
        bindableChildren.add("description" to description)
    }
    
    
    /**
     * Takes only the description and creates fresh, empty optional properties for everything else.
     */
    constructor(description: BeControl) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
}
