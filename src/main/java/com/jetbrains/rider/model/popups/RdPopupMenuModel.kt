/*
 * Defines the popup menu model that is shared over the protocol. It adds a nullable expand-submenu
 * property, a timestamp list and a popup context to the members kept by RdPopupMenuModelBase. The
 * secondary constructor builds fresh, empty reactive members. The companion's read rebuilds an
 * instance from a buffer and write emits one, and both must follow the same fixed field order for
 * the other side to decode it. Reactive members are registered as bindable children in init, while
 * the plain fields are only serialized and printed.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.uicontext.ContextPair
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdPopupMenuModel private constructor(
    private val _expandSubmenu: RdProperty<RdExpandSubmenuRequest?>,
    val timestamps: List<ContextPair>,
    val context: RdPopupWindowContextBase,
    _items: RdOptionalProperty<RdPopupMenuModelItems>,
    _executeItem: RdCall<Int, Boolean>,
    _selectedItem: RdOptionalProperty<RdPopupSelection>,
    toolbar: RdTitleModel,
    filter: RdFilterModel,
    modal: Boolean,
    useProtocolSearch: Boolean,
    _isPrepared: RdOptionalProperty<Boolean>
) : RdPopupMenuModelBase(
    _items,
    _executeItem,
    _selectedItem,
    toolbar,
    filter,
    modal,
    useProtocolSearch,
    _isPrepared
)
{
    //fields
    val expandSubmenu: IProperty<RdExpandSubmenuRequest?> get() = _expandSubmenu
    //initializer
    init {
        // The base class init runs first, so this entry comes after the base members in
        // bindableChildren; without it expandSubmenu would not be bound along with the rest of the
        // model.
        bindableChildren.add("expandSubmenu" to _expandSubmenu)
    }
    //secondary constructor
    constructor(
        timestamps: List<ContextPair>,
        context: RdPopupWindowContextBase,
        modal: Boolean,
        useProtocolSearch: Boolean
    ) : this(
        RdProperty<RdExpandSubmenuRequest?>(null, getExpandSubmenuSerializer()),
        timestamps,
        context,
        RdOptionalProperty<RdPopupMenuModelItems>(RdPopupMenuModelItems),
        RdCall<Int, Boolean>(FrameworkMarshallers.Int, FrameworkMarshallers.Bool),
        RdOptionalProperty<RdPopupSelection>(RdPopupSelection),
        RdTitleModel(),
        RdFilterModel(),
        modal,
        useProtocolSearch,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every field, plain values included, in the same order that read and write use,
        // indented inside the parentheses.
        printer.println("RdPopupMenuModel (")
        printer.indent {
            print("expandSubmenu = "); _expandSubmenu.print(printer); println()
            print("timestamps = "); timestamps.print(printer); println()
            print("context = "); context.print(printer); println()
            print("items = "); _items.print(printer); println()
            print("executeItem = "); _executeItem.print(printer); println()
            print("selectedItem = "); _selectedItem.print(printer); println()
            print("toolbar = "); toolbar.print(printer); println()
            print("filter = "); filter.print(printer); println()
            print("modal = "); modal.print(printer); println()
            print("useProtocolSearch = "); useProtocolSearch.print(printer); println()
            print("isPrepared = "); _isPrepared.print(printer); println()
        }
        printer.print(")")
    }

    //companion

    companion object : IMarshaller<RdPopupMenuModel> {
        override val _type: Class<RdPopupMenuModel> = RdPopupMenuModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModel  {
            // The RdId comes first in the stream and is reattached with withId at the end, so the
            // rebuilt model keeps the identity that was written.
            val _id = RdId.read(buffer)
            val _expandSubmenu = RdProperty.read(ctx, buffer, getExpandSubmenuSerializer())
            // The timestamp list is prefixed by its element count, and a negative count stops
            // reading with an exception before any element is consumed.
            val timestampsSize = buffer.readInt()
            if (timestampsSize < 0) throw NullPointerException("Length of array is negative: $timestampsSize")
            val timestamps = ArrayList<ContextPair>(timestampsSize)
            // A count of zero gives an empty list because 1..0 is an empty range; a count of 2
            // reads exactly two ContextPair values.
            for (i in 1..timestampsSize) {
                timestamps.add(ContextPair.read(ctx, buffer))
            }
            // context is read polymorphically, so the buffer carries its concrete subtype and the
            // serializers in ctx choose the matching reader.
            val context = ctx.serializers.readPolymorphic<RdPopupWindowContextBase>(ctx, buffer)
            val items = RdOptionalProperty.read(ctx, buffer, RdPopupMenuModelItems)
            val executeItem = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
            val selectedItem = RdOptionalProperty.read(ctx, buffer, RdPopupSelection)
            val toolbar = RdTitleModel.read(ctx, buffer)
            val filter = RdFilterModel.read(ctx, buffer)
            val modal = buffer.readBoolean()
            val useProtocolSearch = buffer.readBoolean()
            val isPrepared = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The private constructor is used so that the deserialized reactive members, rather
            // than new empty ones, become this model's children.
            return RdPopupMenuModel(_expandSubmenu, timestamps, context, items, executeItem, selectedItem, toolbar, filter, modal, useProtocolSearch, isPrepared).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModel) {
            // The order here must mirror read exactly: id, expandSubmenu, counted timestamps,
            // polymorphic context, items, executeItem, selectedItem, toolbar, filter, the two
            // booleans, then isPrepared. If any field moves, the reader misreads every field after
            // it.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._expandSubmenu)
            buffer.writeInt(value.timestamps.size)
            for (v in value.timestamps) {
                ContextPair.write(ctx, buffer, v)
            }
            ctx.serializers.writePolymorphic(ctx, buffer, value.context)
            RdOptionalProperty.write(ctx, buffer, value._items)
            RdCall.write(ctx, buffer, value._executeItem)
            RdOptionalProperty.write(ctx, buffer, value._selectedItem)
            RdTitleModel.write(ctx, buffer, value.toolbar)
            RdFilterModel.write(ctx, buffer, value.filter)
            buffer.writeBoolean(value.modal)
            buffer.writeBoolean(value.useProtocolSearch)
            RdOptionalProperty.write(ctx, buffer, value._isPrepared)
        }


        /**
         * A nullable wrapper around RdExpandSubmenuRequest's marshaller; writeNullable writes the
         * presence flag that read checks, and a null value writes only that flag.
         */
        private val __RdExpandSubmenuRequestNullableSerializer : ISerializer<RdExpandSubmenuRequest?> = object : ISerializer<RdExpandSubmenuRequest?> {
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandSubmenuRequest?) = buffer.writeNullable(value) { v -> RdExpandSubmenuRequest.write(ctx, buffer, v) }
            // a leading flag tells whether a value follows
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandSubmenuRequest? = if (!buffer.readBoolean()) null else RdExpandSubmenuRequest.read(ctx, buffer)
        }

        /**
         * Returns the one shared instance, used both by the secondary constructor for the new
         * property and by read when decoding it.
         */
        private fun getExpandSubmenuSerializer(): ISerializer<RdExpandSubmenuRequest?> {
            return __RdExpandSubmenuRequestNullableSerializer
        }
    }

}
