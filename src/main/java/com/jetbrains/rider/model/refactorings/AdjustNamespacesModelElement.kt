/*
 * Holds a fixed text and icon together with a reactive optional Boolean, include, and a Unit
 * signal, navigate, as one bindable model element. The companion marshaller writes the fields in
 * one fixed order and reads them back in that same order. Read builds the element through the
 * private constructor, handing it the deserialized reactive members. The public constructor
 * instead creates fresh ones for elements made locally.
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

class AdjustNamespacesModelElement private constructor(
    val text: String,
    val icon: Icon,
    private val _include: RdOptionalProperty<Boolean>,
    private val _navigate: RdSignal<Unit>
) : RdBindableBase() {

    companion object : IMarshaller<AdjustNamespacesModelElement> {
        override val _type: Class<AdjustNamespacesModelElement> = AdjustNamespacesModelElement::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AdjustNamespacesModelElement  {
            // Fields are consumed in exactly the order write emits them: id, text, icon, include,
            // navigate. Reordering either side misaligns every later field in the buffer.
            val id = RdId.read(buffer)
            val text = buffer.readString()
            // The icon is stored polymorphically, so the context's serializers recover the
            // concrete subtype, and only then is it cast to Icon.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer) as Icon
            val include = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val navigate = RdSignal.read(ctx, buffer,  FrameworkMarshallers.Void)
            // withId attaches the id read first, so the rebuilt element carries the same id that
            // was written.
            return AdjustNamespacesModelElement(text, icon, include, navigate).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AdjustNamespacesModelElement)  {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            RdOptionalProperty.write(ctx, buffer, value._include)
            RdSignal.write(ctx, buffer, value._navigate)
        }
    }

    /**
     * Exposes the private property under its interface type, while write still reaches the
     * concrete field.
     */
    val include: IOptProperty<Boolean>
        get() = _include

    val navigate: ISignal<Unit>
        get() = _navigate


    /**
     * Used when creating an element locally, so it builds a new Boolean include property and a new
     * Unit navigate signal.
     */
    constructor(
        text: String,
        icon: Icon
    ) : this(
        text,
        icon,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void)
    )

    override fun print(printer: PrettyPrinter)  {
        printer.println("AdjustNamespacesModelElement (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("include = "); _include.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * The two init blocks run in declaration order, so optimizeNested is already set on include
     * when it is registered as a child below.
     */
    init {
        _include.optimizeNested = true
    }

    init {
        // Registers both reactive members by name as bindable children of this element.
        bindableChildren.add("include" to _include)
        bindableChildren.add("navigate" to _navigate)
    }
}
