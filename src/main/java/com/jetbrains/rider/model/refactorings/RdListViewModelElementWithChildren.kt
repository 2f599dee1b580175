/*
 * A list element of a refactoring page (RdListViewModelElement) with the elements nested under it. The
 * marshaller writes the id, the children (each polymorphically), then the inherited parts in constructor
 * order: the text model (polymorphically), the nullable icon, the four optional properties and the navigate
 * signal. read takes them back in that order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Only the children are new in this class; the other seven parameters go to the base class. The
 * private primary constructor is used by read, which passes in reactive members it has already
 * deserialized. The public secondary constructor further down builds fresh optional properties and
 * a new signal instead.
 */
class RdListViewModelElementWithChildren private constructor(
    val children: List<RdListViewModelElement>,
    text: RdTextViewModel,
    icon: Icon?,
    _additionalText: RdOptionalProperty<String>,
    _tooltip: RdOptionalProperty<String>,
    _included: RdOptionalProperty<Boolean>,
    _enabled: RdOptionalProperty<Boolean>,
    _navigate: RdSignal<Unit>
) : RdListViewModelElement(text, icon, _additionalText, _tooltip, _included, _enabled, _navigate) {
    //companion

    companion object : IMarshaller<RdListViewModelElementWithChildren> {
        override val _type: Class<RdListViewModelElementWithChildren> = RdListViewModelElementWithChildren::class.java

        /**
         * Reads the fields in exactly the order write puts them. If one side changes without the
         * other, every later field is taken from the wrong bytes. The id is read first but
         * attached only at the end, through withId, after the object is constructed.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdListViewModelElementWithChildren {
            val _id = RdId.read(buffer)
            // Each child is read polymorphically, so the list can hold any subclass of
            // RdListViewModelElement, including this class itself, which lets the elements nest to
            // any depth.
            val children = buffer.readList { ctx.serializers.readPolymorphic<RdListViewModelElement>(ctx, buffer) }
            val text = ctx.serializers.readPolymorphic<RdTextViewModel>(ctx, buffer)
            // The icon is wrapped in a nullable marker so that a null icon survives the round
            // trip; a present icon is again read polymorphically.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<Icon>(ctx, buffer) }
            // Each optional property and the signal is read with its own value marshaller: String
            // for the first two, Bool for the next two, and Void for the signal, matching the
            // types in the constructor.
            val _additionalText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _tooltip = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _included = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId attaches the id read at the start to the newly built element.
            return RdListViewModelElementWithChildren(children, text, icon, _additionalText, _tooltip, _included, _enabled, _navigate).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdListViewModelElementWithChildren) {
            // The id goes out before anything else, because read takes it first.
            value.rdid.write(buffer)
            buffer.writeList(value.children) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.text)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._additionalText)
            RdOptionalProperty.write(ctx, buffer, value._tooltip)
            RdOptionalProperty.write(ctx, buffer, value._included)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdSignal.write(ctx, buffer, value._navigate)
        }
    }

    //initializer
    init {
        // Runs after the base class constructor has finished, so the children entry is added to
        // bindableChildren after any entries the base class registered.
        bindableChildren.add("children" to children)
    }

    //secondary constructor
    constructor(children: List<RdListViewModelElement>, text: RdTextViewModel, icon: Icon?) : this(
        children,
        text,
        icon,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )

    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints every field, the inherited ones included, one per indented line, in the same
        // order as the wire format.
        printer.println("RdListViewModelElementWithChildren (")
        printer.indent {
            print("children = "); children.print(printer); println()
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("additionalText = "); _additionalText.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("included = "); _included.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
}
