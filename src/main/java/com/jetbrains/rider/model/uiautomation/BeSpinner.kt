/*
 * Describes a spinner control that is sent both ways over the protocol. It holds an optional
 * integer value and fixed minValue and maxValue bounds, on top of the enabled, controlId and
 * visible properties it shares with BeControl. The companion object is its marshaller: it reads
 * and writes these fields in one fixed order after the identifier. The internal constructor starts
 * every property empty, while read rebuilds them from the buffer, and print dumps the same fields
 * for diagnostics.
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
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class BeSpinner private constructor(
    private val _value: RdOptionalProperty<Int>,
    val minValue: Int,
    val maxValue: Int,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible) {

    //companion
    companion object : IMarshaller<BeSpinner> {
        override val _type: Class<BeSpinner> = BeSpinner::class.java

        /**
         * Fields are read in exactly the order write emits them: id, value, minValue, maxValue,
         * then the three BeControl properties. Reordering either side shifts every later field and
         * misreads it.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSpinner {
            val id = RdId.read(buffer)
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.int)
            val minValue = buffer.readInt()
            val maxValue = buffer.readInt()
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.string)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // withId attaches the identifier that was read first, so the rebuilt spinner keeps the
            // id it had on the writing side.
            return BeSpinner(_value, minValue, maxValue, _enabled, _controlId, _visible).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSpinner) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeInt(value.minValue)
            buffer.writeInt(value.maxValue)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
        }
    }
    //fields
    val value : IOptProperty<Int>
        get() = _value
    //initializer
    init {
        // This sits in its own init block, which Kotlin runs before the one below that registers
        // _value as a child.
        _value.optimizeNested = true
    }

    init {
        // Only value is registered here; minValue and maxValue are plain Ints fixed at
        // construction and travel only in the serialized snapshot.
        bindableChildren.add("value" to _value)
    }
    //secondary constructor
    internal constructor(
        minValue: Int,
        maxValue: Int
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.int),
        minValue,
        maxValue,
        RdOptionalProperty(FrameworkMarshallers.bool),
        RdOptionalProperty(FrameworkMarshallers.string),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeSpinner (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("minValue = "); minValue.print(printer); println()
            print("maxValue = "); maxValue.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
