/*
 * Models a yes/no choice shown as radio options: a description, a label for the selected state and
 * one for the not-selected state, and an optional boolean holding the current choice. Only the
 * boolean is a bindable child, while the three strings are fixed at construction and sent once.
 * The companion marshaller writes the id, the three strings and then the property, and read
 * consumes them in that same order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdPropertyToRadioViewModel private constructor(
    val description: String,
    val propertySelectedText: String,
    val propertyNotSelectedText: String,
    private val _property: RdOptionalProperty<Boolean>
) : RdBindableBase() {

    /**
     * Exposes the private property as IOptProperty. When built through the public constructor it
     * starts with no value.
     */
    val property: IOptProperty<Boolean> get() = _property

        init {
            _property.optimizeNested = true
            bindableChildren.add("property" to _property)
        }

    /**
     * Builds a fresh, empty boolean property. Read uses the private constructor to pass in one
     * restored from the buffer.
     */
    constructor(
        description: String,
        propertySelectedText: String,
        propertyNotSelectedText: String
    ) : this(
        description,
        propertySelectedText,
        propertyNotSelectedText,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool)
    ) {}

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPropertyToRadioViewModel (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("propertySelectedText = "); propertySelectedText.print(printer); println()
            print("propertyNotSelectedText = "); propertyNotSelectedText.print(printer); println()
            print("property = "); _property.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<RdPropertyToRadioViewModel> {
        override val _type: Class<RdPropertyToRadioViewModel> = RdPropertyToRadioViewModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPropertyToRadioViewModel {
            val id = RdId.read(buffer)
            // All three strings share a type, so reading them in a different order than write
            // would swap the labels without any error.
            val description = buffer.readString()
            val propertySelectedText = buffer.readString()
            val propertyNotSelectedText = buffer.readString()
            val property = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val res = RdPropertyToRadioViewModel(description, propertySelectedText, propertyNotSelectedText, property)
            // Attaches the id read first, matching the rdid that write emits before the strings.
            return res.withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPropertyToRadioViewModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.description)
            buffer.writeString(value.propertySelectedText)
            buffer.writeString(value.propertyNotSelectedText)
            RdOptionalProperty.write(ctx, buffer,value._property)
        }
    }
}
