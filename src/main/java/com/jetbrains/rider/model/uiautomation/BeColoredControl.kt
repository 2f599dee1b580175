/*
 * Wraps a single BeControl together with a BeColor, forming a control that also has the inherited
 * enabled, id and visibility properties. The public constructor takes the content and colour and
 * starts the three properties empty. The companion marshaller writes the RdId, the content, the
 * colour and the three properties in that order, and reads them back the same way, restoring the
 * id with withId. Both content and color are registered as bindable children in init.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * content and color are plain vals rather than reactive properties, so they stay fixed for the
 * lifetime of the instance.
 */
class BeColoredControl private constructor(
    val content: BeControl,
    val color: BeColor,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled,_controlId,_visible) {
    //initializer
    init {
        bindableChildren.add("content" to content)
        bindableChildren.add("color" to color)
    }
    //secondary constructor
    constructor(
        content: BeControl,
        color: BeColor
    ) : this(
        content,
        color,
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<kotlin.String>(FrameworkMarshallers.String),
        RdOptionalProperty<com.jetbrains.rider.model.uiautomation.ControlVisibility>(ControlVisibility.marshaller)
    )
    //companion
    
    companion object : IMarshaller<BeColoredControl> {
        override val _type: Class<BeColoredControl> = BeColoredControl::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeColoredControl  {
            val _id = RdId.read(buffer)
            val content = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer)
            // color has the fixed type BeColor, so BeColor's own marshaller reads it directly.
            // content, by contrast, goes through the polymorphic serializers.
            val color = BeColor.read(ctx, buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // withId gives the new control the RdId read at the start of this method.
            return BeColoredControl(content,color,_enabled,_controlId,_visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeColoredControl)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            BeColor.write(ctx, buffer, value.color)
            // The three inherited properties come last, in the same enabled, controlId, visible
            // order that read expects.
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeColoredControl (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("color = "); color.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
