/*
 * Defines an option that holds a titled list of strings in a reactive optional property kept in
 * step over the protocol. Enabled, visible and indent are passed on to SimpleOption. The companion
 * marshaller writes id, title, items, enabled, visible and indent in that order, and read must
 * consume them in the same order. The items use a private length-prefixed list serializer, which
 * both the marshaller and the public constructor use, so the list is encoded the same way on every
 * path.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class StringSetOptionItem private constructor(
    val title: String,
    private val _items: RdOptionalProperty<List<String>>,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent)
 {
    init {
        // This init block runs before the one further down that registers the property as a
        // bindable child.
        _items.optimizeNested = true
    }
    
    companion object : IMarshaller<StringSetOptionItem> {
        override val _type: Class<StringSetOptionItem> = StringSetOptionItem::class.java
        
        // Length-prefixed list of strings
        private val __StringListSerializer: ISerializer<List<String>> = FrameworkMarshallers.String.let { itemSerializer ->
            object : ISerializer<List<String>> {
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String> {
                    // The count comes before the elements. A list ["a", "b"] is written as 2, then
                    // each string in turn.
                    val size = buffer.readInt()
                    // write never produces a negative count, so a negative one throws here instead
                    // of being used as a capacity.
                    if (size < 0) throw NullPointerException("Length of array is negative: $size")
                    // The list is sized up front to the count that was read.
                    val list = ArrayList<String>(size)
                    // For size 0 the range 1..0 is empty, so the result is an empty list. Only the
                    // number of reads matters, not the counter value.
                    for (i in 1..size) {
                        list.add(itemSerializer.read(ctx, buffer))
                    }
                    return list
                }
                
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
                    // value.size is written first so read knows how many strings follow.
                    buffer.writeInt(value.size)
                    for (item in value) {
                        itemSerializer.write(ctx, buffer, item)
                    }
                }
            }
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringSetOptionItem  {
            val id = RdId.read(buffer)
            val title = buffer.readString()
            // The items property decodes its contents with the list serializer above, not with a
            // single-string marshaller.
            val _items = RdOptionalProperty.read(ctx, buffer, __StringListSerializer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            // withId restores the id that was read, so the rebuilt item has the same identity as
            // the one written.
            return StringSetOptionItem(title, _items, _enabled, _visible, indent).withId(id)
        }
        
        /**
         * Mirrors read exactly. Any field added or moved must change in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringSetOptionItem)  {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            RdOptionalProperty.write(ctx, buffer, value._items)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
        }
    }
    
    
    //fields
    val items: IOptProperty<List<String>>
        get() = _items
    init {
        // Registers items under the name items among the bindable children, so it is bound
        // together with this item.
        bindableChildren.add("items" to _items)
    }
    
    //secondary constructor
    constructor(title: String, indent: Int) : this(
        title, 
        RdOptionalProperty<List<String>>(__StringListSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent)
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StringSetOptionItem (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The qualifier is needed because the printer is the receiver inside the indent
            // lambda.
            print("indent = "); this@StringSetOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
