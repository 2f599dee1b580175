/*
 * Models one derived element of a rename, holding a fixed name and Icon, a reactive enabled flag
 * and a navigate signal. The public constructor creates the reactive parts fresh, and the
 * companion's read rebuilds them from a buffer. Both paths end in the same init blocks, which
 * register the flag and the signal as bindable children. A DerivedRenameChange reads and writes
 * its elements through this companion, one record after another.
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
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 *#### Generation info:
 *  - Class: com.jetbrains.rider.model.refactorings.DerivedRenameElement
 *  - Namespace: com.jetbrains.rider.model.refactorings
 */
class DerivedRenameElement private constructor(
    val elementName: String,
    private val _enabled: RdOptionalProperty<Boolean>,
    val icon: Icon,
    private val _navigate: RdSignal<Unit>
 ) : RdBindableBase() {
    //constructor
    init {
        // This runs before the init block below, so the flag is already set when the property
        // becomes a child.
        _enabled.optimizeNested = true
    }

    //initializer
    init {
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("navigate" to _navigate)
    }

    /**
     * The enabled flag starts without a value and navigate starts as a new signal; only the name
     * and icon come from the caller.
     */
    constructor(
        elementName: String,
        icon: Icon
    ) : this(
        elementName,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        icon,
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )

    val enabled: IOptProperty<Boolean> get() = _enabled
    val navigate: ISignal<Unit> get() = _navigate

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DerivedRenameElement (")
        printer.indent {
            print("elementName = "); elementName.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<DerivedRenameElement> {
        override val _type: Class<DerivedRenameElement> = DerivedRenameElement::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DerivedRenameElement  {
            // The field order is id, elementName, enabled, icon, navigate, and write must keep
            // that same sequence.
            val id = RdId.read(buffer)
            val elementName = buffer.readString()
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Icon is read polymorphically, so the reader gets back the concrete subtype that
            // writePolymorphic recorded, not a fixed class.
            val icon = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            val navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId restores the id read at the start of the record.
            return DerivedRenameElement(elementName, enabled, icon, navigate).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DerivedRenameElement)  {
            value.rdid.write(buffer)
            buffer.writeString(value.elementName)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            // The icon sits between the two reactive parts, so moving this line would shift every
            // later field for the reader.
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            RdSignal.write(ctx, buffer, value._navigate)
        }


    }
}
