/*
 * Models a combo-box style option with a current string value, a list of allowed strings, fixed
 * prefix and suffix labels, an optional tooltip and an indent. The companion marshaller writes the
 * RdId, the two reactive properties, the plain strings, a flagged tooltip, the enabled and visible
 * properties, and finally the indent. Read decodes them in that order and reattaches the id. Both
 * reactive properties are registered as bindable children in init, whichever constructor created
 * the object.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The primary constructor is private: read uses it with deserialized properties, and the secondary
 * constructor uses it with fresh ones.
 */
class ComboOptionItem private constructor(
    private val _value: RdOptionalProperty<String>,
    private val _possibleValues: RdOptionalProperty<List<String>>,
    val prefix: String,
    val suffix: String,
    val tooltip: String?,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    companion object : IMarshaller<ComboOptionItem> {
        override val _type: Class<ComboOptionItem> = ComboOptionItem::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComboOptionItem {
            val _id = RdId.read(buffer)
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // possibleValues uses a list marshaller built from the String marshaller, so each
            // element is encoded as a String.
            val _possibleValues = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String.list())
            val prefix = buffer.readString()
            val suffix = buffer.readString()
            // The tooltip is nullable: a boolean flag precedes it, and when the flag is false no
            // string is read and the result is null.
            val tooltip = if (buffer.readBoolean()) buffer.readString() else null
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // indent is the last field on the wire, after the two inherited properties, so read
            // and write must both keep it at the end.
            val indent = buffer.readInt()
            return ComboOptionItem(_value, _possibleValues, prefix, suffix, tooltip, _enabled, _visible, indent).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComboOptionItem) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            RdOptionalProperty.write(ctx, buffer, value._possibleValues)
            buffer.writeString(value.prefix)
            buffer.writeString(value.suffix)
            // Null tooltip becomes a single false flag; otherwise true plus the string.
            if (value.tooltip == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.tooltip) }
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
        }
    }
    val value: IOptProperty<String> get() = _value
    val possibleValues: IOptProperty<List<String>> get() = _possibleValues

    /**
     * Registration order is value, then possibleValues, and both get optimizeNested before they
     * are registered.
     */
    init {
        _value.optimizeNested = true
        _possibleValues.optimizeNested = true
        bindableChildren.add("value" to _value)
        bindableChildren.add("possibleValues" to _possibleValues)
    }

    /**
     * Public entry point for building a new item. It creates four new optional properties with the
     * matching marshallers, so value, possibleValues, enabled and visible start without assigned
     * values; only prefix, suffix, tooltip and indent come from the caller.
     */
    constructor(prefix: String, suffix: String, tooltip: String?, indent: Int) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<String>>(FrameworkMarshallers.String.list()),
        prefix,
        suffix,
        tooltip,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )

    /**
     * Dumps all eight fields, one per indented line, with the labelled this@ reaching the item's
     * members from inside the indent block.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ComboOptionItem (")
        printer.indent {
            print("value = "); this@ComboOptionItem._value.print(printer); println()
            print("possibleValues = "); this@ComboOptionItem._possibleValues.print(printer); println()
            print("prefix = "); this@ComboOptionItem.prefix.print(printer); println()
            print("suffix = "); this@ComboOptionItem.suffix.print(printer); println()
            print("tooltip = "); this@ComboOptionItem.tooltip.print(printer); println()
            print("enabled = "); this@ComboOptionItem._enabled.print(printer); println()
            print("visible = "); this@ComboOptionItem._visible.print(printer); println()
            print("indent = "); this@ComboOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
