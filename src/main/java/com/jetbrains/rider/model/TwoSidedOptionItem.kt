/*
 * Defines a two-part option that pairs a left and a right SimpleOption and inherits enabled,
 * visible and indent from SimpleOption. The two child options are registered with the parent at
 * construction, while the public constructor supplies fresh, unset boolean properties for enabled
 * and visible. The companion marshaller writes the id, left child, right child, enabled, visible
 * and indent in that order. It reads them back in the same order and then restores the id on the
 * rebuilt object.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TwoSidedOptionItem private constructor(
    val leftItem: SimpleOption,
    val rightItem: SimpleOption,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    //initializer
    init {
        // Adding each child under its name makes the framework bind and unbind it together with
        // this item.
        bindableChildren.add("leftItem" to leftItem)
        bindableChildren.add("rightItem" to rightItem)
    }
    //secondary constructor
    constructor(
        leftItem: SimpleOption,
        rightItem: SimpleOption,
        indent: Int
    ) : this(
        leftItem,
        rightItem,
        RdOptionalProperty(FrameworkMarshallers.bool),
        RdOptionalProperty(FrameworkMarshallers.bool),
        indent
    )

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("TwoSidedOptionItem (")
        printer.indent {
            print("leftItem = "); leftItem.print(printer); println()
            print("rightItem = "); rightItem.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The label is needed because inside the indent block the receiver is the
            // PrettyPrinter, whose own indent member would otherwise be picked.
            print("indent = "); this@TwoSidedOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<TwoSidedOptionItem> {
        override val _type: Class<TwoSidedOptionItem> = TwoSidedOptionItem::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TwoSidedOptionItem  {
            // The id comes first because write emits it first; any change to field order must be
            // made identically in both methods.
            val id = RdId.read(buffer)
            // Polymorphic reading takes the concrete SimpleOption subtype from the stream, so
            // either side can hold any registered subtype, including another TwoSidedOptionItem.
            val leftItem = ctx.serializers.readPolymorphic<SimpleOption>(ctx, buffer)
            val rightItem = ctx.serializers.readPolymorphic<SimpleOption>(ctx, buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val indent = buffer.readInt()
            val res = TwoSidedOptionItem(
                leftItem,
                rightItem,
                _enabled,
                _visible,
                indent
            )
            // Restoring the read id lets this instance match its counterpart on the other side
            // instead of receiving a new one.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TwoSidedOptionItem)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.leftItem)
            ctx.serializers.writePolymorphic(ctx, buffer, value.rightItem)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // The indent is written last as a plain int, mirroring the final readInt in read.
            buffer.writeInt(value.indent)
        }

    }
}
