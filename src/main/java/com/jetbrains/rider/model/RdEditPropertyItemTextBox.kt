/*
 * Property item pairing a title with an optional String held in a reactive RdOptionalProperty. The
 * wire order is id, then property, then title, and read mirrors it. The private constructor takes
 * a property restored from the buffer, and the init block registers that property as a bindable
 * child named value on either path.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyItemTextBox private constructor(
    private val _value: RdOptionalProperty<String>,
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertyItemTextBox> {
        override val _type: Class<RdEditPropertyItemTextBox> = RdEditPropertyItemTextBox::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemTextBox {
            val _id = RdId.read(buffer)
            // FrameworkMarshallers.String must match the marshaller the public constructor gives
            // the property, since it decodes the stored text.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val title = buffer.readString()
            return RdEditPropertyItemTextBox(_value, title).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemTextBox) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.title)
        }
    }
    /**
     * Callers get the property only as an IOptProperty, not as the concrete RdOptionalProperty.
     */
    val value: IOptProperty<String> get() = _value

    init {
        _value.optimizeNested = true
        bindableChildren.add("value" to _value)
    }

    /**
     * New items start with an empty String property; read passes one restored from the buffer
     * instead.
     */
    constructor(title: String) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        title
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemTextBox (")
        printer.indent {
            print("value = "); this@RdEditPropertyItemTextBox._value.print(printer); println()
            print("title = "); this@RdEditPropertyItemTextBox.title.print(printer); println()
        }
        printer.print(")")
    }
}
