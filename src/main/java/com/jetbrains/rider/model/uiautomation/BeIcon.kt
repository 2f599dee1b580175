/*
 * Describes an icon UI control that is sent across the protocol as a BeControl subtype. It carries
 * a nullable icon alongside the enabled, controlId and visible properties inherited from
 * BeControl. The companion marshaller writes and reads the fields in one fixed order (id, icon,
 * enabled, controlId, visible), so read and write must stay in step. The public constructor starts
 * with fresh empty properties, while read rebuilds them from the buffer and restores the id with
 * withId. The icon is a plain value rather than a reactive property, so it cannot change after
 * construction.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Private so that callers go through the icon-only constructor; the marshaller uses it to pass in
 * properties already read from the buffer.
 */
class BeIcon private constructor(
    val icon: Icon?,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeIcon> {
        override val _type: Class<BeIcon> = BeIcon::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeIcon {
            val id = RdId.read(buffer)
            // readNullable runs the polymorphic read only when a non-null icon was written, which
            // matches the writeNullable call in write; the concrete Icon type is resolved through
            // the serializers on ctx.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<Icon>(ctx, buffer) }
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility)
            return BeIcon(icon, _enabled, _controlId, _visible).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeIcon) {
            value.rdid.write(buffer)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
        
        
    }
    //secondary constructor

    constructor(icon: Icon?) : this(
        icon,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeIcon (")
        printer.indent {
            print("icon = "); icon.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
}
