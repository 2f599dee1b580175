/*
 * Defines a control that pairs BeButton content with an optional BeDialog and inherits the
 * enabled, controlId and visible properties from BeControl. The dialog is stored privately as a
 * mutable RdOptionalProperty and exposed publicly only through the read-only IOptProperty view in
 * dialog. The secondary constructor creates every property empty. The companion marshaller builds
 * instances from a buffer through the private constructor. The stream order is fixed: id, content,
 * dialog, enabled, controlId, visible. Both read and write depend on it.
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

class BeOpenDialogButton private constructor(
    val content: BeButton,
    private val _dialog: RdOptionalProperty<BeDialog>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //fields
    val dialog: IOptProperty<BeDialog>
        get() = _dialog
    //initializer
    init {
        // Content and dialog are registered as bindable children under the names "content" and
        // "dialog". Inherited properties are not added here.
        bindableChildren.add("content" to content)
        bindableChildren.add("dialog" to _dialog)
    }

    //secondary constructor
    constructor(content: BeButton) : this(
        content,
        RdOptionalProperty<BeDialog>(BeDialog),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<String>(FrameworkMarshallers.string),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )


    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output lists the fields in the same order they are serialized. The dialog property
        // prints through its own print, whether it holds a value or not.
        printer.println("BeOpenDialogButton (")
        printer.indent {
            print("content = "); content.print(printer); println()
            print("dialog = "); _dialog.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    companion object Companion : IMarshaller<BeOpenDialogButton> {
        override val _type: Class<BeOpenDialogButton> = BeOpenDialogButton::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeOpenDialogButton {
            // The id precedes all fields because write emits value.rdid first. It is attached to
            // the new object with withId after construction.
            val id = RdId.read(buffer)
            val content = BeButton.read(ctx, buffer)
            // The dialog is decoded with the BeDialog companion, the same marshaller the secondary
            // constructor passes to its empty property.
            val _dialog = RdOptionalProperty.read(ctx, buffer, BeDialog)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // This is the only caller of the private constructor shown. It hands over the
            // already-decoded properties instead of creating empty ones.
            return BeOpenDialogButton(content, _dialog, _enabled, _controlId, _visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeOpenDialogButton) {
            value.rdid.write(buffer)
            BeButton.write(ctx, buffer, value.content)
            // The dialog is written between content and enabled. Read expects exactly this
            // position, so the two methods must change together.
            RdOptionalProperty.write(ctx, buffer, value._dialog)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
}
