/*
 * Describes a popup submenu as a protocol model. It reuses everything the base popup menu model
 * holds (items, the executeItem call, the selection, toolbar, filter, two flags and the prepared
 * state) and adds one nullable expandSubmenu property. The companion object is the marshaller. It
 * writes the model as its id followed by every child in one fixed order, and read takes them back
 * in that same order, so the two methods must always change together. A nested serializer prefixes
 * the expandSubmenu value with a presence flag so that it can travel as null.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The private constructor takes ready-built children so that read can assemble a model from
 * deserialized parts; everything except _expandSubmenu is handed to the base class.
 */
class RdPopupSubmenuModel private constructor(
    private val _expandSubmenu: RdProperty<RdExpandSubmenuRequest?>,
    _items: RdOptionalProperty<RdPopupMenuModelItems>,
    _executeItem: RdCall<Int, Boolean>,
    _selectedItem: RdOptionalProperty<RdPopupSelection>,
    toolbar: RdTitleModel,
    filter: RdFilterModel,
    modal: Boolean,
    useProtocolSearch: Boolean,
    _isPrepared: RdOptionalProperty<Boolean>
) : RdPopupMenuModelBase(_items, _executeItem, _selectedItem, toolbar, filter, modal, useProtocolSearch, _isPrepared) {
    /**
     * Builds a fresh model: every child starts empty, expandSubmenu starts as null, and
     * executeItem takes an Int and answers with a Boolean.
     */
    constructor(modal: Boolean, useProtocolSearch: Boolean) : this(
        RdProperty<RdExpandSubmenuRequest?>(null, RdPopupSubmenuModel.expandSubmenuSerializer),
        RdOptionalProperty<RdPopupMenuModelItems>(RdPopupMenuModelItems),
        RdCall<Int, Boolean>(FrameworkMarshallers.int, FrameworkMarshallers.bool),
        RdOptionalProperty<RdPopupSelection>(RdPopupSelection),
        RdTitleModel(),
        RdFilterModel(),
        modal,
        useProtocolSearch,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool)
    )

    init {
        // Adds the extra property to the model's bindable children under the name expandSubmenu.
        bindableChildren.add("expandSubmenu" to _expandSubmenu)
    }

    /**
     * Exposes the property only as IProperty, so callers can read, observe and set it without
     * reaching the RdProperty itself.
     */
    val expandSubmenu: IProperty<RdExpandSubmenuRequest?>
        get() {
            return _expandSubmenu
        }

    //companion
    companion object : IMarshaller<RdPopupSubmenuModel> {
        override val _type = RdPopupSubmenuModel::class.java
            get() = field

        //fields
        private val expandSubmenuSerializer: ISerializer<RdExpandSubmenuRequest?> get() = __RdExpandSubmenuRequestNullableSerializer

        //methods
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupSubmenuModel {
            // Reads in exactly the order write emits: the id, then expandSubmenu, items,
            // executeItem, selectedItem, toolbar, filter, the two booleans and isPrepared.
            // Changing the order in one method without the other makes every later field read the
            // wrong bytes.
            val id = RdId.read(buffer)
            val expandSubmenu = RdProperty.read(ctx, buffer, expandSubmenuSerializer)
            val items = RdOptionalProperty.read(ctx, buffer, RdPopupMenuModelItems)
            val executeItem = RdCall.read(ctx, buffer, FrameworkMarshallers.int, FrameworkMarshallers.bool)
            val selectedItem = RdOptionalProperty.read(ctx, buffer, RdPopupSelection)
            val toolbar = RdTitleModel.read(ctx, buffer)
            val filter = RdFilterModel.read(ctx, buffer)
            // modal and useProtocolSearch are plain booleans, not reactive properties, so they
            // stay fixed once the model is built.
            val modal = buffer.readBoolean()
            val useProtocolSearch = buffer.readBoolean()
            val isPrepared = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val res = RdPopupSubmenuModel(
                expandSubmenu, items, executeItem, selectedItem,
                toolbar,
                filter, modal, useProtocolSearch, isPrepared)
            // Attaches the id read first to the rebuilt model before returning it.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupSubmenuModel) {
            // The id goes first because read consumes it before any child.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._expandSubmenu)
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
         * Declared after expandSubmenuSerializer, which forwards to it. That property is a getter,
         * so it reads this field at call time rather than capturing it while the companion is
         * still initialising.
         */
        @Suppress("UNCHECKED_CAST")
        private val __RdExpandSubmenuRequestNullableSerializer: ISerializer<RdExpandSubmenuRequest?> =
            object : ISerializer<RdExpandSubmenuRequest?> {
                // Expects a leading boolean: false yields null with nothing more consumed, and
                // true is followed by a full RdExpandSubmenuRequest.
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandSubmenuRequest? {
                    return if (buffer.readBoolean())
                    {
                        RdExpandSubmenuRequest.read(ctx, buffer)
                    }
                    else
                    {
                        null
                    }
                }

                // writeNullable emits the flag that read checks; the lambda receives a non-null
                // value and writes the request after the flag.
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandSubmenuRequest?) = buffer.writeNullable(
                    value)
                { _value:RdExpandSubmenuRequest ->
                    RdExpandSubmenuRequest.write(ctx, buffer, _value)

                }
            }
    }
    /**
     * Prints the same fields in wire order, each on its own line inside an indented block, and
     * ends with a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupSubmenuModel (")
        printer.indent {
            print("expandSubmenu = "); _expandSubmenu.print(printer); println()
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
}
