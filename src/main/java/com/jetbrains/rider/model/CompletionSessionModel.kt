/*
 * Describes one completion session as a set of remote reactive members: two signals that carry
 * completion lists, a focus-behaviour signal, three optional properties for acceptance, an
 * items-container flag and session state, and three calls for completing, updating item
 * presentation and fetching summary info by integer id. The companion marshaller writes the id and
 * then each member in a fixed order, and reads them back in that same order to rebuild the model
 * through the private constructor. A public no-argument constructor creates fresh members. Init
 * blocks tune some members and register all nine as named bindable children, so they bind together
 * with the model.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSource
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The private constructor takes the members in exactly the order the marshaller reads them. A new
 * member must be added in matching positions to read, write, the no-argument constructor, the
 * children list and print.
 */
class CompletionSessionModel private constructor(
    private val _lightCompletionItems: RdSignal<CompletionList>,
    private val _advancedItems: RdSignal<CompletionList>,
    private val _isSoft: RdSignal<FocusBehaviour>,
    private val _acceptance: RdOptionalProperty<CompletionAcceptance>,
    private val _itemsContainer: RdOptionalProperty<Boolean>,
    private val _sessionState: RdOptionalProperty<SessionState>,
    private val _complete: RdCall<CompleteData?, Boolean>,
    private val _updatePresentation: RdCall<ItemsToUpdate, ToUpdate>,
    private val _getSummaryInfoById: RdCall<Int, LookupSummaryInfo?>
) : RdBindableBase() {
    
    companion object : IMarshaller<CompletionSessionModel> {
        override val _type: Class<CompletionSessionModel> = CompletionSessionModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionSessionModel  {
            // The id comes first because write emits rdid before any member. It is reattached with
            // withId after construction.
            val id = RdId.read(buffer)
            val lightCompletionItems = RdSignal.read(ctx, buffer, CompletionList)
            val advancedItems = RdSignal.read(ctx, buffer, CompletionList)
            val isSoft = RdSignal.read(ctx, buffer, FocusBehaviour.marshaller)
            val acceptance = RdOptionalProperty.read(ctx, buffer, CompletionAcceptance)
            val itemsContainer = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val sessionState = RdOptionalProperty.read(ctx, buffer, SessionState.marshaller)
            // complete takes a nullable argument, so it uses the flag-prefixed serializer rather
            // than CompleteData directly. A null argument is written as just a false flag.
            val complete = RdCall.read(ctx, buffer, completeDataNullableSerializer, FrameworkMarshallers.Bool)
            val updatePresentation = RdCall.read(ctx, buffer, ItemsToUpdate, ToUpdate)
            // Here the nullability is on the result side, so a lookup by id may answer with no
            // summary info.
            val getSummaryInfoById = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, lookupSummaryInfoNullableSerializer)
            // withId attaches the id that was read.
            return CompletionSessionModel(lightCompletionItems, advancedItems, isSoft, acceptance, itemsContainer, sessionState, complete, updatePresentation, getSummaryInfoById).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionSessionModel)  {
            // This order must mirror read exactly: id, three signals, three optional properties,
            // three calls. Swapping any two would make the other side decode members into the
            // wrong slots.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._lightCompletionItems)
            RdSignal.write(ctx, buffer, value._advancedItems)
            RdSignal.write(ctx, buffer, value._isSoft)
            RdOptionalProperty.write(ctx, buffer, value._acceptance)
            RdOptionalProperty.write(ctx, buffer, value._itemsContainer)
            RdOptionalProperty.write(ctx, buffer, value._sessionState)
            RdCall.write(ctx, buffer, value._complete)
            RdCall.write(ctx, buffer, value._updatePresentation)
            RdCall.write(ctx, buffer, value._getSummaryInfoById)
        }
        
        
        // A leading boolean flag tells whether a value follows
        private val completeDataNullableSerializer = object : ISerializer<CompleteData?> {
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompleteData?) {
                buffer.writeNullable(value) { v -> CompleteData.write(ctx, buffer, v) }
            }
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompleteData? {
                // Reads the flag written by writeNullable. False yields null without consuming
                // further bytes, and true decodes a full CompleteData.
                return if (!buffer.readBoolean()) null else CompleteData.read(ctx, buffer)
            }
        }
        
        private val lookupSummaryInfoNullableSerializer = object : ISerializer<LookupSummaryInfo?> {
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LookupSummaryInfo?) {
                buffer.writeNullable(value) { v -> LookupSummaryInfo.write(ctx, buffer, v) }
            }
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LookupSummaryInfo? {
                // Same flag-then-value layout as the CompleteData serializer, used for the result
                // of getSummaryInfoById.
                return if (!buffer.readBoolean()) null else LookupSummaryInfo.read(ctx, buffer)
            }
        }
    }
    /**
     * The public views expose only the narrower IAsyncSource, IOptProperty and IRdCall interfaces,
     * not the concrete Rd members held in the private fields.
     */
    val lightCompletionItems: IAsyncSource<CompletionList> get() = _lightCompletionItems
    val advancedItems: IAsyncSource<CompletionList> get() = _advancedItems
    val isSoft: IAsyncSource<FocusBehaviour> get() = _isSoft
    val acceptance: IOptProperty<CompletionAcceptance> get() = _acceptance
    val itemsContainer: IOptProperty<Boolean> get() = _itemsContainer
    val sessionState: IOptProperty<SessionState> get() = _sessionState
    val complete: IRdCall<CompleteData?, Boolean> get() = _complete
    val updatePresentation: IRdCall<ItemsToUpdate, ToUpdate> get() = _updatePresentation
    val getSummaryInfoById: IRdCall<Int, LookupSummaryInfo?> get() = _getSummaryInfoById
    
    /**
     * Builds a model with fresh members that use the same marshallers as read, so values sent from
     * either side decode identically.
     */
    constructor() : this(
        RdSignal<CompletionList>(CompletionList),
        RdSignal<CompletionList>(CompletionList),
        RdSignal<FocusBehaviour>(FocusBehaviour.marshaller),
        RdOptionalProperty<CompletionAcceptance>(CompletionAcceptance),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<SessionState>(SessionState.marshaller),
        RdCall<CompleteData?, Boolean>(completeDataNullableSerializer, FrameworkMarshallers.Bool),
        RdCall<ItemsToUpdate, ToUpdate>(ItemsToUpdate, ToUpdate),
        RdCall<Int, LookupSummaryInfo?>(FrameworkMarshallers.Int, lookupSummaryInfoNullableSerializer)
    )
    
    
    /**
     * Runs after either constructor path, so members read from a buffer get the same flags as
     * freshly created ones. The three signals are marked async, and the itemsContainer and
     * sessionState properties get optimizeNested. The other members keep their defaults.
     */
    init {
        _itemsContainer.optimizeNested = true
        _sessionState.optimizeNested = true
        _lightCompletionItems.async = true
        _advancedItems.async = true
        _isSoft.async = true
    }
    
    /**
     * Each member is registered under its name so it is bound and unbound along with this model.
     * The names match the labels printed by print.
     */
    init {
        bindableChildren.add("lightCompletionItems" to _lightCompletionItems)
        bindableChildren.add("advancedItems" to _advancedItems)
        bindableChildren.add("isSoft" to _isSoft)
        bindableChildren.add("acceptance" to _acceptance)
        bindableChildren.add("itemsContainer" to _itemsContainer)
        bindableChildren.add("sessionState" to _sessionState)
        bindableChildren.add("complete" to _complete)
        bindableChildren.add("updatePresentation" to _updatePresentation)
        bindableChildren.add("getSummaryInfoById" to _getSummaryInfoById)
    }
    
    /**
     * Prints each member on its own indented line between "CompletionSessionModel (" and the
     * closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompletionSessionModel (")
        printer.indent {
            print("lightCompletionItems = "); _lightCompletionItems.print(printer); println()
            print("advancedItems = "); _advancedItems.print(printer); println()
            print("isSoft = "); _isSoft.print(printer); println()
            print("acceptance = "); _acceptance.print(printer); println()
            print("itemsContainer = "); _itemsContainer.print(printer); println()
            print("sessionState = "); _sessionState.print(printer); println()
            print("complete = "); _complete.print(printer); println()
            print("updatePresentation = "); _updatePresentation.print(printer); println()
            print("getSummaryInfoById = "); _getSummaryInfoById.print(printer); println()
        }
        printer.print(")")
    }
}
