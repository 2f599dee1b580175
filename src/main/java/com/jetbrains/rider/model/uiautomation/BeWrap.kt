/*
 * Defines a wrapping control that adds no state of its own to BeControl's enabled, controlId and
 * visible properties, together with the marshaller that sends it over the protocol. read and write
 * must handle the fields in the same order: first the id, then enabled, controlId and visible,
 * each as an optional property with its own value marshaller.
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

class BeWrap private constructor(
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    companion object : IMarshaller<BeWrap> {
        override val _type: Class<BeWrap> = BeWrap::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeWrap  {
            // The id comes first and is attached with withId after construction, so the rebuilt
            // object carries the identity that the writer sent.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeWrap(
                _enabled,
                _controlId,
                _visible
            ).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeWrap)  {
            // The order here must match read exactly, or the reader would decode one property's
            // bytes with another property's marshaller.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }

    /**
     * This constructor is for local creation: each property starts empty and is typed by the same
     * marshaller that read uses.
     */
    constructor(

) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
        )

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeWrap (")
        printer.indent {
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
