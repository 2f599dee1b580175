/*
 * Describes one tab: a BeLabel used as its title and any BeControl as its content, plus the
 * enabled, controlId and visible properties inherited from BeControl. The companion marshaller
 * writes and reads these fields in one shared order after the id. Both children are registered as
 * bindable children under fixed names.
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

class BeTab private constructor(
    val tabName: BeLabel,
    val content: BeControl,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible) {

    //companion
    companion object : IMarshaller<BeTab> {
        override val _type: Class<BeTab> = BeTab::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTab {
            val id = RdId.read(buffer)
            // tabName has the concrete type BeLabel, so BeLabel's own marshaller reads it directly
            // without polymorphic type information. content can be any BeControl, so it is read
            // polymorphically.
            val tabName = BeLabel.read(ctx, buffer)
            val content = ctx.serializers.readPolymorphic(ctx, buffer) as BeControl
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeTab(tabName, content, _enabled, _controlId, _visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTab) {
            value.rdid.write(buffer)
            // This must mirror read: the label first through BeLabel.write, then the content
            // polymorphically, then the three shared properties.
            BeLabel.write(ctx, buffer, value.tabName)
            ctx.serializers.writePolymorphic(ctx, buffer, value.content)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
    //initializer
    init {
        // The two children are registered under the names tabName and content, in the same order
        // as the constructor parameters.
        bindableChildren.add("tabName" to tabName)
        bindableChildren.add("content" to content)
    }
    //secondary constructor
    internal constructor(
        tabName: BeLabel,
        content: BeControl
    ) : this(
        tabName,
        content,
        RdOptionalProperty(FrameworkMarshallers.bool),
        RdOptionalProperty(FrameworkMarshallers.string),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeTab (")
        printer.indent {
            // Both children print through their own overrides, so the label and content appear
            // nested and indented inside the tab's output.
            print("tabName = "); tabName.print(printer); println()
            print("content = "); content.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
