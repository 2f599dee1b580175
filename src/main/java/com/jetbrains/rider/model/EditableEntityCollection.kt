/*
 * Groups the editor-related reactive entities (properties, signals, a call, endpoints, maps and a
 * command processor) into one node, so that binding this node binds all of them together. Objects
 * come from two places: the public no-argument constructor, which creates every entity with its
 * default value, or the companion marshaller, which reads them back from a buffer. The init block
 * runs on both paths, so flag settings and child registration are always the same. The
 * marshaller's write and read visit the fields in one fixed order behind the id, and `print`
 * renders them in that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The constructor is private, so new objects come only from the no-argument constructor or from
 * `read`. Both pass all thirteen entities in the same parameter order.
 */
class EditableEntityCollection private constructor(
    private val _focusedTextControlSession: RdProperty<TextControlId?>,
    private val _lastFocusedTextControlSession: RdProperty<TextControlTuple?>,
    private val _checkInternalState: RdSignal<FrontendTextControl>,
    private val _dumpBackendTextControls: RdCall<Boolean, String>,
    private val _documents: RdMap<EditableEntityId, EditableEntity>,
    private val _needRecover: RdSignal<EditableEntityId>,
    private val _committingTransaction: RdOptionalProperty<Boolean>,
    val commandProcessor: RdCommandProcessor,
    private val _saveAllEditors: RdEndpoint<Boolean, Boolean>,
    private val _saveFile: RdEndpoint<String, Boolean>,
    private val _doNotStripFiles: RdMap<Int, String>,
    private val _afterDocumentInEditorSaved: RdSignal<EditableEntityId>,
    private val _isReady: RdProperty<Boolean>
) : RdBindableBase() {
    //fields
    val focusedTextControlSession: IProperty<TextControlId?> get() = _focusedTextControlSession
    /**
     * Exposed as `IProperty` rather than `RdProperty`, so callers read, set and observe the value
     * through the interface only. A null value is allowed.
     */
    val lastFocusedTextControlSession: IProperty<TextControlTuple?> get() = _lastFocusedTextControlSession
    /**
     * Callers can both fire and subscribe through `ISignal`. `FrontendTextControl` is also the
     * marshaller passed for the payload in the no-argument constructor.
     */
    val checkInternalState: ISignal<FrontendTextControl> get() = _checkInternalState
    /**
     * The request is a `Boolean` and the response a `String`, which matches the `Bool` and
     * `String` marshallers given to `RdCall`.
     */
    val dumpBackendTextControls: IRdCall<Boolean, String> get() = _dumpBackendTextControls
    /**
     * Unlike `doNotStripFiles`, this map is exposed as mutable, so entries can be put and removed
     * through the public view.
     */
    val documents: IMutableViewableMap<EditableEntityId, EditableEntity> get() = _documents
    /**
     * Narrowed to `ISource`, so outside code can only observe ids. Firing needs the private
     * `_needRecover`.
     */
    val needRecover: ISource<EditableEntityId> get() = _needRecover
    /**
     * An optional property starts with no value at all, unlike `isReady`, which starts at false.
     */
    val committingTransaction: IOptProperty<Boolean> get() = _committingTransaction
    //initializer
    init {
        // These flags are set in `init` before any binding can happen. They apply to every
        // instance, whether it was built fresh or read from a buffer.
        _focusedTextControlSession.optimizeNested = true
        _committingTransaction.optimizeNested = true
        _doNotStripFiles.optimizeNested = true
        _isReady.optimizeNested = true
        // `lastFocusedTextControlSession` is the only child marked `async`. No other entity here
        // sets the flag.
        _lastFocusedTextControlSession.async = true
        // Each child is added under a name and in a fixed order. Binding this node binds every
        // listed child, so an entity left out of this list would never be bound.
        bindableChildren.add("focusedTextControlSession" to _focusedTextControlSession)
        bindableChildren.add("lastFocusedTextControlSession" to _lastFocusedTextControlSession)
        bindableChildren.add("checkInternalState" to _checkInternalState)
        bindableChildren.add("dumpBackendTextControls" to _dumpBackendTextControls)
        bindableChildren.add("documents" to _documents)
        bindableChildren.add("needRecover" to _needRecover)
        bindableChildren.add("committingTransaction" to _committingTransaction)
        bindableChildren.add("commandProcessor" to commandProcessor)
        bindableChildren.add("saveAllEditors" to _saveAllEditors)
        bindableChildren.add("saveFile" to _saveFile)
        bindableChildren.add("doNotStripFiles" to _doNotStripFiles)
        bindableChildren.add("afterDocumentInEditorSaved" to _afterDocumentInEditorSaved)
        bindableChildren.add("isReady" to _isReady)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdProperty(null, __TextControlIdNullableSerializer),
        RdProperty(null, __TextControlTupleNullableSerializer),
        RdSignal(FrontendTextControl),
        RdCall(FrameworkMarshallers.Bool, FrameworkMarshallers.String),
        RdMap(EditableEntityId, EditableEntity),
        RdSignal(EditableEntityId),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdCommandProcessor(),
        RdEndpoint(FrameworkMarshallers.Bool, FrameworkMarshallers.Bool),
        RdEndpoint(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        RdMap(FrameworkMarshallers.Int, FrameworkMarshallers.String),
        RdSignal(EditableEntityId),
        RdProperty(false, FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The printed fields follow the same order as the children and the marshaller, with each
        // child printing its own state inside the indented block.
        printer.println("EditableEntityCollection (")
        printer.indent {
            print("focusedTextControlSession = "); _focusedTextControlSession.print(printer); println()
            print("lastFocusedTextControlSession = "); _lastFocusedTextControlSession.print(printer); println()
            print("checkInternalState = "); _checkInternalState.print(printer); println()
            print("dumpBackendTextControls = "); _dumpBackendTextControls.print(printer); println()
            print("documents = "); _documents.print(printer); println()
            print("needRecover = "); _needRecover.print(printer); println()
            print("committingTransaction = "); _committingTransaction.print(printer); println()
            print("commandProcessor = "); commandProcessor.print(printer); println()
            print("saveAllEditors = "); _saveAllEditors.print(printer); println()
            print("saveFile = "); _saveFile.print(printer); println()
            print("doNotStripFiles = "); _doNotStripFiles.print(printer); println()
            print("afterDocumentInEditorSaved = "); _afterDocumentInEditorSaved.print(printer); println()
            print("isReady = "); _isReady.print(printer); println()
        }
        // The closing parenthesis uses `print` and not `println`, so the caller decides what
        // follows it.
        printer.print(")")
    }
    /**
     * Exposed as the concrete `RdEndpoint` type and not as an interface. This keeps the endpoint's
     * own API open to callers.
     */
    val saveAllEditors : RdEndpoint<Boolean, Boolean> get() = _saveAllEditors
    val saveFile : RdEndpoint<String, Boolean> get() = _saveFile
    /**
     * Stored as `RdMap` but exposed only as `IViewableMap`. Callers can observe entries but not
     * modify them through this property.
     */
    val doNotStripFiles : IViewableMap<Int, String> get() = _doNotStripFiles
    val afterDocumentInEditorSaved : ISignal<EditableEntityId> get() = _afterDocumentInEditorSaved
    /**
     * The no-argument constructor starts this value at false.
     */
    val isReady : IProperty<Boolean> get() = _isReady
    /**
     * Serves as the marshaller for this type, so `EditableEntityCollection` itself can be passed
     * wherever an `IMarshaller` is expected.
     */
    companion object : IMarshaller<EditableEntityCollection> {
        override val _type: Class<EditableEntityCollection> = EditableEntityCollection::class.java
        
        /**
         * The suppression covers generic casts inside the framework `read` helpers.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditableEntityCollection  {
            // The id is read first because `write` emits `rdid` before any field.
            val id = RdId.read(buffer)
            // Every field must be read in exactly the order `write` emits it, with the same
            // marshallers. Swapping two lines would hand one entity's bytes to another's reader.
            val _focusedTextControlSession = RdProperty.read(ctx, buffer, __TextControlIdNullableSerializer)
            val _lastFocusedTextControlSession = RdProperty.read(ctx, buffer, __TextControlTupleNullableSerializer)
            val _checkInternalState = RdSignal.read(ctx, buffer, FrontendTextControl)
            val _dumpBackendTextControls = RdCall.read(ctx, buffer, FrameworkMarshallers.Bool, FrameworkMarshallers.String)
            val _documents = RdMap.read(ctx, buffer, EditableEntityId, EditableEntity)
            val _needRecover = RdSignal.read(ctx, buffer, EditableEntityId)
            val _committingTransaction = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val commandProcessor = RdCommandProcessor.read(ctx, buffer)
            val _saveAllEditors = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.Bool, FrameworkMarshallers.Bool)
            val _saveFile = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            val _doNotStripFiles = RdMap.read(ctx, buffer, FrameworkMarshallers.Int, FrameworkMarshallers.String)
            val _afterDocumentInEditorSaved = RdSignal.read(ctx, buffer, EditableEntityId)
            val _isReady = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Calling the private constructor runs `init` again, so the restored object gets the
            // same flags and child registrations as a fresh one.
            val res = EditableEntityCollection(
                _focusedTextControlSession,
                _lastFocusedTextControlSession,
                _checkInternalState,
                _dumpBackendTextControls,
                _documents,
                _needRecover,
                _committingTransaction,
                commandProcessor,
                _saveAllEditors,
                _saveFile,
                _doNotStripFiles,
                _afterDocumentInEditorSaved,
                _isReady
            )
            // The id read at the start is attached here, so the restored object takes the sender's
            // id instead of getting a new one.
            return res.withId(id)
        }
        
        /**
         * Writes the id and then each entity's own `write`, in the order that `read` expects.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditableEntityCollection)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._focusedTextControlSession)
            RdProperty.write(ctx, buffer, value._lastFocusedTextControlSession)
            RdSignal.write(ctx, buffer, value._checkInternalState)
            RdCall.write(ctx, buffer, value._dumpBackendTextControls)
            RdMap.write(ctx, buffer, value._documents)
            RdSignal.write(ctx, buffer, value._needRecover)
            RdOptionalProperty.write(ctx, buffer, value._committingTransaction)
            RdCommandProcessor.write(ctx, buffer, value.commandProcessor)
            RdEndpoint.write(ctx, buffer, value._saveAllEditors)
            RdEndpoint.write(ctx, buffer, value._saveFile)
            RdMap.write(ctx, buffer, value._doNotStripFiles)
            RdSignal.write(ctx, buffer, value._afterDocumentInEditorSaved)
            RdProperty.write(ctx, buffer, value._isReady)
        }
        
        /**
         * These wrap the element marshallers so that null can be written and read. They are needed
         * because both properties are typed nullable and start at null in the no-argument
         * constructor.
         */
        private val __TextControlIdNullableSerializer: ISerializer<TextControlId?> = TextControlId.nullable()
        private val __TextControlTupleNullableSerializer: ISerializer<TextControlTuple?> = TextControlTuple.nullable()
    }
}
