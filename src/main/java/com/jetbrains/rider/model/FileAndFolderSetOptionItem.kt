/*
 * Describes a settings option whose value is a list of file and folder paths, and moves it between
 * two processes over the rd protocol. The companion marshaller writes the id, the title, each
 * reactive child and then indent. It reads them back in the same order and rebuilds the object
 * under the received id, so the two sequences must always match. The items live in an optional
 * property, the add and remove signals each carry one string, and completionEditable holds a
 * nested view model. The init block registers every reactive child by name so they bind together
 * with the option.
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
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.refactorings.RdEditableTextViewModel
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The primary constructor is private, so instances come only from the public (title, indent)
 * constructor or from the marshaller's read; enabled, visible and indent pass straight to
 * SimpleOption.
 */
class FileAndFolderSetOptionItem private constructor(
    val title: String,
    private val _items: RdOptionalProperty<List<String>>,
    private val _add: RdSignal<String>,
    private val _remove: RdSignal<String>,
    private val _completionEditable: RdOptionalProperty<RdEditableTextViewModel>,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    
    /**
     * Because the companion is the marshaller, the class name itself can be passed wherever an
     * IMarshaller of this type is expected.
     */
    companion object : IMarshaller<FileAndFolderSetOptionItem> {
        override val _type: Class<FileAndFolderSetOptionItem> = FileAndFolderSetOptionItem::class.java
        
        // Length-prefixed list of strings
        private val stringListSerializer : ISerializer<List<String>> = object : ISerializer<List<String>> {
            
            private val stringSerializer :  ISerializer<String> = FrameworkMarshallers.String
            // Writes the element count as an Int and then each string in list order, so [a, b]
            // becomes 2, a, b and an empty list is just a zero count.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
            buffer.writeInt(value.size)
            for (key_Key in value) {
                stringSerializer.write(ctx, buffer, key_Key)
            }
            
            }
            
            
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String> {
            val length = buffer.readInt()
            // A negative count cannot come from write, so the read stops with an exception instead
            // of allocating.
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            val array = ArrayList<String>(length)
            // The range 1..length runs length times and is empty for 0, which yields an empty
            // list.
            for (index in 1..length) {
                val StringKey__key = stringSerializer.read(ctx, buffer)
                val tuple = StringKey__key
                array.add(tuple)
            }
            
            return array
            }
            
            }
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileAndFolderSetOptionItem  {
            // The id is read first but attached only after construction, through withId.
            val id = RdId.read(buffer)
            val title = buffer.readString()
            val items = RdOptionalProperty.read(ctx, buffer, stringListSerializer)
            val add = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val remove = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val completionEditable = RdOptionalProperty.read(ctx, buffer, RdEditableTextViewModel)
            val enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            val res = FileAndFolderSetOptionItem(
                title,
                items,
                add,
                remove,
                completionEditable,
                enabled,
                visible,
                indent
            )
            // withId gives the rebuilt object the sender's RdId, so both sides address the same
            // entity.
            return res.withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileAndFolderSetOptionItem)  {
            // Each field is written in exactly the order read consumes it; adding or moving a
            // field means changing both methods together.
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            RdOptionalProperty.write(ctx, buffer, value._items)
            RdSignal.write(ctx, buffer, value._add)
            RdSignal.write(ctx, buffer, value._remove)
            RdOptionalProperty.write(ctx, buffer, value._completionEditable)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // indent comes last, after all reactive children, matching the final readInt in read.
            buffer.writeInt(value.indent)
        }
    }
    /**
     * Exposed as a read-only view; only this class holds the writable RdOptionalProperty behind
     * it.
     */
    val items : IOptPropertyView<List<String>>
        get() = _items
    val add : ISignal<String>
        get() = _add
    val remove : ISignal<String>
        get() = _remove
    val completionEditable : IOptPropertyView<RdEditableTextViewModel>
        get() = _completionEditable
    
    init {
        _items.optimizeNested = true
        // Registering each child under a name makes it bind and unbind together with this option.
        bindableChildren.add("items" to _items)
        bindableChildren.add("add" to _add)
        bindableChildren.add("remove" to _remove)
        bindableChildren.add("completionEditable" to _completionEditable)
    }
    
    /**
     * Builds fresh children with the same serializers that read uses, so locally created and
     * received instances have the same shape.
     */
    constructor(
        title: String,
        indent: Int
    ) : this(
        title,
        RdOptionalProperty(stringListSerializer),
        RdSignal(FrameworkMarshallers.String),
        RdSignal(FrameworkMarshallers.String),
        RdOptionalProperty(RdEditableTextViewModel),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        indent
    )
    /**
     * Prints an indented dump of every field, in the same order as the wire format.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("FileAndFolderSetOptionItem (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("add = "); _add.print(printer); println()
            print("remove = "); _remove.print(printer); println()
            print("completionEditable = "); _completionEditable.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The qualifier selects this option's indent rather than a member of the printer,
            // which is the receiver inside the lambda.
            print("indent = "); this@FileAndFolderSetOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
