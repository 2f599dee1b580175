/*
 * Describes one node of a tree shown for moving items to folders, as an object bound to a protocol
 * and kept in sync with the other side. The companion reads and writes a node field by field: an
 * id first, then the child integers, the text, the icon and the three reactive members. After read
 * or construction, the init blocks register those members as named bindable children, so they bind
 * along with the node. The immutable values are fixed at creation, while inclusion, error text and
 * navigation requests can change or fire later.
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
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MoveToFolderTreeElement private constructor(
    val children: List<Int>,
    val text: String,
    val icon: Icon,
    private val _included: RdOptionalProperty<Boolean>,
    private val _errorText: RdOptionalProperty<String>,
    private val _navigate: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<MoveToFolderTreeElement> {
        override val _type: Class<MoveToFolderTreeElement> = MoveToFolderTreeElement::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveToFolderTreeElement  {
            val id = RdId.read(buffer)
            // The list is prefixed with its count. A count of 3 reads exactly three integers, a
            // count of 0 gives an empty list, and a negative count throws before anything is
            // allocated.
            val children = let {val size = buffer.readInt(); if (size < 0) throw NullPointerException("Length of array is negative: $size"); val _result = ArrayList<Int>(size); for (_i in 1..size) _result.add(buffer.readInt()); _result}
            val text = buffer.readString()
            // The icon is read polymorphically, so the registered serializers pick the concrete
            // Icon subtype from the stream.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer) as Icon
            val _included = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _errorText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The id read first is attached to the new node through withId, so the node keeps the
            // same identity as the instance that was written.
            return MoveToFolderTreeElement(children, text, icon, _included, _errorText, _navigate).withId(id)
        }
        
        /**
         * Writes fields in exactly the order read consumes them, so changing, adding or removing
         * one here needs the same change in read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveToFolderTreeElement)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.children.size); value.children.forEach { buffer.writeInt(it) }
            buffer.writeString(value.text)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            RdOptionalProperty.write(ctx, buffer, value._included)
            RdOptionalProperty.write(ctx, buffer, value._errorText)
            RdSignal.write(ctx, buffer, value._navigate)
        }
        
        
    }
    //fields
    val included : IOptProperty<Boolean> get() = _included
    /**
     * Error text is exposed only as a read-only view, while included stays writable through
     * IOptProperty.
     */
    val errorText : IOptPropertyView<String> get() = _errorText
    /**
     * A Unit signal, so firing it carries no data beyond the event itself.
     */
    val navigate : ISignal<Unit> get() = _navigate
    //initializer
    init {
        // Applied to the two optional properties but not to the signal.
        _included.optimizeNested = true
        _errorText.optimizeNested = true
    }
    
    init {
        // These names are the keys the members are bound under, so they must stay stable and
        // distinct.
        bindableChildren.add("included" to _included)
        bindableChildren.add("errorText" to _errorText)
        bindableChildren.add("navigate" to _navigate)
    }
    
    //secondary constructor
    constructor(
        children: List<Int>,
        text: String,
        icon: Icon
    ) : this(
        children,
        text,
        icon,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    /**
     * Prints every member, including the reactive ones, in the order they are serialized, each on
     * its own indented line.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("MoveToFolderTreeElement (")
        printer.indent {
            print("children = "); children.print(printer); println()
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("included = "); _included.print(printer); println()
            print("errorText = "); _errorText.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
        }
        printer.print(")")
    }
}
