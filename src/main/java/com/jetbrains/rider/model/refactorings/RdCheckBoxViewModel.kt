/*
 * Describes a check box shared over the protocol: a fixed description text plus two optional
 * Boolean properties, one writable value and one enabled flag. Both properties are created along
 * with the object and registered as named bindable children. The companion marshaller writes the
 * id, the description and then the two properties, and reads them back in that same order to
 * rebuild the object with its original id. print renders the same fields as an indented block.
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
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdCheckBoxViewModel private constructor(
    val description: String,
    private val _property: RdOptionalProperty<Boolean>,
    private val _enabled: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    /**
     * This is exposed as a settable IOptProperty, while enabled below is only an IOptPropertyView,
     * so outside code can read the enabled flag but cannot set it through this object.
     */
    val property: IOptProperty<Boolean> get() = _property
    val enabled: IOptPropertyView<Boolean> get() = _enabled

    //constructor
    init {
        _property.optimizeNested = true
        _enabled.optimizeNested = true
    }

    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so both properties already have
        // optimizeNested set when they are registered here.
        bindableChildren.add("property" to _property)
        bindableChildren.add("enabled" to _enabled)
    }

    /**
     * This is the public entry point, and it starts both properties empty, each using the Bool
     * marshaller. The private constructor is used by the marshaller, which passes in properties it
     * has already read.
     */
    constructor(description: String) : this(
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    //companion

    companion object : IMarshaller<RdCheckBoxViewModel> {
        override val _type: Class<RdCheckBoxViewModel> = RdCheckBoxViewModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCheckBoxViewModel {
            val id = RdId.read(buffer)
            val description = buffer.readString()
            val property = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The read order here must match write below: id, description, property, enabled. If
            // the two differ, each read would take another field's bytes.
            return RdCheckBoxViewModel(description, property, enabled).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCheckBoxViewModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._property)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
        }

    }


    override fun print(printer: PrettyPrinter) {
        printer.println("RdCheckBoxViewModel (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("property = "); _property.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
        }
        printer.print(")")
    }
}
