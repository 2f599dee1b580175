/*
 * Describes a control that splits its area between two child controls, with the split direction
 * chosen by isVertical. Its companion marshaller writes the id, both panels, the orientation flag
 * and the three BeControl properties, and read takes them back in that same order. Both panels are
 * registered as bindable children under the names firstPanel and secondPanel when the object is
 * built. Print walks into both panels, so a whole nested layout can be dumped from its outer
 * split.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class BeSplitControl private constructor(
    val firstPanel: BeControl,
    val secondPanel: BeControl,
    val isVertical: Boolean,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible) {

    //companion
    companion object : IMarshaller<BeSplitControl> {
        override val _type: Class<BeSplitControl> = BeSplitControl::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSplitControl {
            val id = RdId.read(buffer)
            // The panels are declared only as BeControl, so each is read polymorphically to
            // restore its concrete subclass. The cast throws ClassCastException if the stream
            // holds some other type.
            val firstPanel = ctx.serializers.readPolymorphic(ctx, buffer) as BeControl
            val secondPanel = ctx.serializers.readPolymorphic(ctx, buffer) as BeControl
            // isVertical comes after both panels in the stream. A panel that reads too many or too
            // few bytes shifts this flag and every property after it.
            val isVertical = buffer.readBoolean()
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            return BeSplitControl(
                firstPanel,
                secondPanel,
                isVertical,
                _enabled,
                _controlId,
                _visible
            ).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSplitControl) {
            value.rdid.write(buffer)
            // writePolymorphic pairs with readPolymorphic in read. The first panel must be written
            // before the second to match the order in which they are read.
            ctx.serializers.writePolymorphic(ctx, buffer, value.firstPanel)
            ctx.serializers.writePolymorphic(ctx, buffer, value.secondPanel)
            buffer.writeBoolean(value.isVertical)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }

    //initializer
    init {
        // The panels are added in a fixed order under fixed names. isVertical is a plain Boolean
        // and is not registered.
        bindableChildren.add("firstPanel" to firstPanel)
        bindableChildren.add("secondPanel" to secondPanel)
    }
    //secondary constructor
    internal constructor(
        firstPanel: BeControl,
        secondPanel: BeControl,
        isVertical: Boolean
    ) : this(
        firstPanel,
        secondPanel,
        isVertical,
        RdOptionalProperty(FrameworkMarshallers.bool),
        RdOptionalProperty(FrameworkMarshallers.string),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeSplitControl (")
        printer.indent {
            // Each panel prints itself through its own print override, so nested controls appear
            // indented inside this one.
            print("firstPanel = "); firstPanel.print(printer); println()
            print("secondPanel = "); secondPanel.print(printer); println()
            print("isVertical = "); isVertical.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
