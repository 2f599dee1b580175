/*
 * Defines a link-style control that wraps a BeButton as its content and inherits the enabled,
 * controlId and visible optional properties from BeControl. The public constructor starts all
 * three properties empty. The companion marshaller rebuilds an instance from a buffer through the
 * private constructor. Both paths run the same init block, so the child list is identical either
 * way. Write and read handle the id, content, enabled, controlId and visible in one fixed order,
 * so adding or moving a field means changing both methods together.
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

class BeLinkButton private constructor(
    val content: BeButton,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //constructor
    constructor(content: BeButton) : this(
        content,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<String>(FrameworkMarshallers.string),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //initializer
    init {
        // Registers the content under the key "content" as a bindable child. A deserialized
        // instance gets the same child as a freshly built one because this block runs for both
        // constructors.
        bindableChildren.add("content" to content)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints one indented line per field, in the same order the marshaller uses.
        printer.println("BeLinkButton (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        // The closing parenthesis gets no newline, so whoever called print decides how the line
        // ends.
        printer.print(")")
    }

    companion object Companion : IMarshaller<BeLinkButton> {
        override val _type: Class<BeLinkButton> = BeLinkButton::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeLinkButton {
            // The id is read first because write emits value.rdid before any field. It is
            // reattached with withId only after the object is constructed.
            val id = RdId.read(buffer)
            val content = BeButton.read(ctx, buffer)
            // Each property is decoded with the same marshaller the public constructor gives it,
            // so values survive a write/read round trip unchanged.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeLinkButton(content, _enabled, _controlId, _visible).withId(id)
        }

        /**
         * The field order here must mirror read exactly. The stream carries no field names, so a
         * swap would make read misassign the values.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeLinkButton) {
            value.rdid.write(buffer)
            BeButton.write(ctx, buffer, value.content)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
}
