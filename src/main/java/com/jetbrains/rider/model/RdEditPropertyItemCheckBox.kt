/*
 * Property item pairing a title with an optional Boolean held in a reactive RdOptionalProperty.
 * The wire order is id, then property, then title. read restores the property with the Bool
 * marshaller and passes it to the private constructor, while the public constructor builds an
 * empty property.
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

class RdEditPropertyItemCheckBox private constructor(
    private val _value: RdOptionalProperty<Boolean>,
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertyItemCheckBox> {
        override val _type: Class<RdEditPropertyItemCheckBox> = RdEditPropertyItemCheckBox::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemCheckBox {
            val _id = RdId.read(buffer)
            // FrameworkMarshallers.Bool must match the marshaller the public constructor gives the
            // property, since it decodes the stored value.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            return RdEditPropertyItemCheckBox(_value, title).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemCheckBox) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.title)
        }
    }
    /**
     * Callers get the property only as an IOptProperty, not as the concrete RdOptionalProperty.
     */
    val value: IOptProperty<Boolean> get() = _value

    /**
     * init runs after either constructor, so both read-built and newly made items register the
     * property as a bindable child named value.
     */
    init {
        _value.optimizeNested = true
        bindableChildren.add("value" to _value)
    }

    constructor(title: String) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        title
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemCheckBox (")
        printer.indent {
            print("value = "); this@RdEditPropertyItemCheckBox._value.print(printer); println()
            print("title = "); this@RdEditPropertyItemCheckBox.title.print(printer); println()
        }
        printer.print(")")
    }
}
