/*
 * Describes a search popup of one fixed GotoKind whose reactive members are shared over the
 * protocol. The marshaller writes the id, then the kind's ordinal, then each member. Read takes
 * them back in exactly that order and reattaches the id afterwards. Every reactive member is
 * registered as a named bindable child, so binding the popup binds them all. The public
 * constructor builds fresh members for a given kind.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSource
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SearchPopup private constructor(
    val currentPopupKind : GotoKind,
    private val _itemExecutedSignal : RdSignal<SearchItemData>,
    private val _input : RdOptionalProperty<GotoInput>,
    private val _getItemsTask : RdSignal<GotoResultList>,
    private val _createUsagesSession : RdCall<Unit, Int>
) : RdBindableBase() {
    
    companion object : IMarshaller<SearchPopup> {
        override val _type: Class<SearchPopup> = SearchPopup::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SearchPopup  {
            // The id is read first because write emits rdid before anything else; it is attached
            // through withId only after the popup is built.
            val _id = RdId.read(buffer)
            // enum is encoded as its ordinal
            val currentPopupKind = GotoKind::class.java.enumConstants[buffer.readInt()]
            val itemExecutedSignal = RdSignal.read(ctx, buffer, SearchItemData)
            val input = RdOptionalProperty.read(ctx, buffer, GotoInput)
            val getItemsTask = RdSignal.read(ctx, buffer, GotoResultList)
            // These marshallers must match the ones the public constructor uses: Void for the Unit
            // argument and Int for the result.
            val createUsagesSession = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Int)
            return SearchPopup(currentPopupKind, itemExecutedSignal, input, getItemsTask, createUsagesSession).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SearchPopup)  {
            value.rdid.write(buffer)
            // Read indexes enumConstants with this value, so reordering GotoKind's constants would
            // change what the other side decodes.
            buffer.writeInt(value.currentPopupKind.ordinal)
            // The members are written in the same order read consumes them, because the buffer
            // carries no field names to realign them.
            RdSignal.write(ctx, buffer, value._itemExecutedSignal)
            RdOptionalProperty.write(ctx, buffer, value._input)
            RdSignal.write(ctx, buffer, value._getItemsTask)
            RdCall.write(ctx, buffer, value._createUsagesSession)
        }
        
        
    }
    val itemExecutedSignal : ISignal<SearchItemData> get() = _itemExecutedSignal
    val input : IOptProperty<GotoInput> get() = _input
    val getItemsTask : IAsyncSource<GotoResultList> get() = _getItemsTask
    val createUsagesSession : IRdCall<Unit, Int> get() = _createUsagesSession
    init {
        // Input and getItemsTask are marked async, and input also gets optimizeNested, as the
        // projects property does in RunnableProjectsModel.
        _input.optimizeNested = true
        _input.async = true
        _getItemsTask.async = true
    }
    
    init {
        // Each name identifies its member when the popup binds. currentPopupKind is not listed
        // here because it is plain data and is written directly by the marshaller.
        bindableChildren.add("itemExecutedSignal" to _itemExecutedSignal)
        bindableChildren.add("input" to _input)
        bindableChildren.add("getItemsTask" to _getItemsTask)
        bindableChildren.add("createUsagesSession" to _createUsagesSession)
    }
    /**
     * Creates a new popup with each member built from the same marshallers read passes, so both
     * ends decode values the same way.
     */
    constructor(
        currentPopupKind: GotoKind
    ) : this(
        currentPopupKind,
        RdSignal<SearchItemData>(SearchItemData),
        RdOptionalProperty<GotoInput>(GotoInput),
        RdSignal<GotoResultList>(GotoResultList),
        RdCall<Unit, Int>(FrameworkMarshallers.Void, FrameworkMarshallers.Int)
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("SearchPopup (")
        printer.indent {
            print("currentPopupKind = "); currentPopupKind.print(printer); println()
            print("itemExecutedSignal = "); _itemExecutedSignal.print(printer); println()
            print("input = "); _input.print(printer); println()
            print("getItemsTask = "); _getItemsTask.print(printer); println()
            print("createUsagesSession = "); _createUsagesSession.print(printer); println()
        }
        printer.print(")")
    }
}
