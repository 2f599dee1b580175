/*
 * Models one unit test session as a bindable object built from reactive properties and signals, so
 * that both ends of a protocol connection can share and update its state. The companion marshaller
 * writes the session's id, its sessionId string and then every child in a fixed order. Its read
 * method consumes the same values in that same order, so the two sequences must stay aligned field
 * for field. Private serializers in the companion encode the list and nullable payloads that some
 * of the children carry. The init blocks configure and register every child under a name, and
 * public getters expose each child through a narrower reactive interface.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Takes every child ready-made. The companion's read passes it children rebuilt from a buffer, and
 * the public constructor passes freshly created ones. The parameter order matches the order that
 * read and write use.
 */
class RdUnitTestSession private constructor(
    val sessionId: String,
    private val _status: RdOptionalProperty<RdUnitTestLaunchStatus>,
    private val _openSession: RdSignal<RdUnitTestOpenSessionArgs>,
    private val _close: RdSignal<Unit>,
    private val _logLaunchMessages: RdSignal<List<String>>,
    private val _lastLaunchLogError: RdOptionalProperty<String>,
    private val _lastLaunchLogPath: RdOptionalProperty<String>,
    private val _lastRunnerLogPath: RdOptionalProperty<String>,
    private val _selection: RdOptionalProperty<RdUnitTestSelection>,
    private val _resultData: RdProperty<RdUnitTestResultData?>,
    private val _addElements: RdSignal<List<Int>>,
    private val _removeElements: RdSignal<List<Int>>,
    private val _updateElementResults: RdSignal<RdUnitTestResultList>,
    val options: RdUnitTestSessionOptions,
    private val _statusFilter: RdProperty<RdUnitTestStatus?>,
    private val _run: RdSignal<Unit>,
    private val _debug: RdSignal<Unit>
) : RdBindableBase() {
    
    /**
     * Acts as the marshaller for whole sessions. Values in the buffer are taken by position, so
     * read must consume them in exactly the order write emits them, or every later field is
     * decoded from the wrong bytes.
     */
    companion object : IMarshaller<RdUnitTestSession> {
        override val _type: Class<RdUnitTestSession> = RdUnitTestSession::class.java
        
        /**
         * Encodes a list of strings as an Int count followed by each element written with the
         * String marshaller. For example, ["a", "b"] becomes 2, "a", "b". It is used by the
         * logLaunchMessages signal.
         */
        private val stringListSerializer = object : ISerializer<List<String>> {
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
                buffer.writeInt(value.size)
                for (it in value) {
                    FrameworkMarshallers.String.write(ctx, buffer, it)
                }
            }
            
            // Reads the count first and sizes the list to it, then reads exactly that many
            // strings. A count of 0 gives an empty list, because 1..0 is an empty range.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String> {
                val size = buffer.readInt()
                // a negative length is reported as a NullPointerException
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<String>(size)
                for (i in 1..size) list.add(FrameworkMarshallers.String.read(ctx, buffer))
                return list
            }
        }
        
        /**
         * Handles the nullable payload of resultData. On read, a boolean presence flag comes
         * first: true means an RdUnitTestResultData follows, and false returns null without
         * consuming anything more.
         */
        private val resultDataNullableSerializer = object : ISerializer<RdUnitTestResultData?> {
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestResultData?) {
                buffer.writeNullable(value) { RdUnitTestResultData.write(ctx, buffer, it) }
            }
            
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestResultData? {
                return if (buffer.readBoolean()) RdUnitTestResultData.read(ctx, buffer) else null
            }
        }
        
        /**
         * Uses the same count-then-elements layout for Int lists, so [3, 7] is written as 2, 3, 7.
         * It is shared by the addElements and removeElements signals.
         */
        private val intListSerializer = object : ISerializer<List<Int>> {
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<Int>) {
                buffer.writeInt(value.size)
                for (it in value) {
                    FrameworkMarshallers.Int.write(ctx, buffer, it)
                }
            }
            
            // Mirrors the string list reader: it reads the count, sizes the list to it and then
            // reads that many Ints, so a zero count yields an empty list.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<Int> {
                val size = buffer.readInt()
                // a negative length is reported as a NullPointerException
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<Int>(size)
                for (i in 1..size) list.add(FrameworkMarshallers.Int.read(ctx, buffer))
                return list
            }
        }
        
        /**
         * Handles the nullable payload of statusFilter with the same boolean-flag layout. A
         * present value is encoded through RdUnitTestStatus.marshaller.
         */
        private val statusNullableSerializer = object : ISerializer<RdUnitTestStatus?> {
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestStatus?) {
                buffer.writeNullable(value) { RdUnitTestStatus.marshaller.write(ctx, buffer, it) }
            }
            
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestStatus? {
                return if (buffer.readBoolean()) RdUnitTestStatus.marshaller.read(ctx, buffer) else null
            }
        }
        
        /**
         * Reads the RdId first, then sessionId, then each child in declaration order. Each child
         * is given its value serializer, so it can decode the payloads it receives later. close,
         * run and debug use the Void marshaller because they carry no data. withId attaches the
         * restored id to the new session.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSession  {
            val id = RdId.read(buffer)
            val sessionId = buffer.readString()
            val _status = RdOptionalProperty.read(ctx, buffer, RdUnitTestLaunchStatus)
            val _openSession = RdSignal.read(ctx, buffer, RdUnitTestOpenSessionArgs)
            val _close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _logLaunchMessages = RdSignal.read(ctx, buffer, stringListSerializer)
            val _lastLaunchLogError = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _lastLaunchLogPath = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _lastRunnerLogPath = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _selection = RdOptionalProperty.read(ctx, buffer, RdUnitTestSelection)
            val _resultData = RdProperty.read(ctx, buffer, resultDataNullableSerializer)
            val _addElements = RdSignal.read(ctx, buffer, intListSerializer)
            val _removeElements = RdSignal.read(ctx, buffer, intListSerializer)
            val _updateElementResults = RdSignal.read(ctx, buffer, RdUnitTestResultList)
            val options = RdUnitTestSessionOptions.read(ctx, buffer)
            val _statusFilter = RdProperty.read(ctx, buffer, statusNullableSerializer)
            val _run = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _debug = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return RdUnitTestSession(sessionId,_status,_openSession,_close,_logLaunchMessages,_lastLaunchLogError,_lastLaunchLogPath,_lastRunnerLogPath,_selection,_resultData,_addElements,_removeElements,_updateElementResults,options,_statusFilter,_run,_debug).withId(id)
        }
        
        
        /**
         * Writes rdid first so that read can restore the session's identity, then writes each
         * child in the same order read expects. A new field has to go at the same position in
         * read, in write and in both constructors.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSession)  {
            value.rdid.write(buffer)
            buffer.writeString(value.sessionId)
            RdOptionalProperty.write(ctx, buffer, value._status)
            RdSignal.write(ctx, buffer, value._openSession)
            RdSignal.write(ctx, buffer, value._close)
            RdSignal.write(ctx, buffer, value._logLaunchMessages)
            RdOptionalProperty.write(ctx, buffer, value._lastLaunchLogError)
            RdOptionalProperty.write(ctx, buffer, value._lastLaunchLogPath)
            RdOptionalProperty.write(ctx, buffer, value._lastRunnerLogPath)
            RdOptionalProperty.write(ctx, buffer, value._selection)
            RdProperty.write(ctx, buffer, value._resultData)
            RdSignal.write(ctx, buffer, value._addElements)
            RdSignal.write(ctx, buffer, value._removeElements)
            RdSignal.write(ctx, buffer, value._updateElementResults)
            RdUnitTestSessionOptions.write(ctx, buffer, value.options)
            RdProperty.write(ctx, buffer, value._statusFilter)
            RdSignal.write(ctx, buffer, value._run)
            RdSignal.write(ctx, buffer, value._debug)
        }
    }
    /**
     * Exposes each private child through a narrower type. status and resultData can only be
     * observed, and the ISource members can only be subscribed to. close, run and debug are full
     * signals, and the remaining optional properties and statusFilter stay writable. The backing
     * fields stay private, and the companion still reaches them for marshalling.
     */
    val status: IOptPropertyView<RdUnitTestLaunchStatus> get() = _status
    val openSession: ISource<RdUnitTestOpenSessionArgs> get() = _openSession
    val close: ISignal<Unit> get() = _close
    val logLaunchMessages: ISource<List<String>> get() = _logLaunchMessages
    val lastLaunchLogError: IOptProperty<String> get() = _lastLaunchLogError
    val lastLaunchLogPath: IOptProperty<String> get() = _lastLaunchLogPath
    val lastRunnerLogPath: IOptProperty<String> get() = _lastRunnerLogPath
    val selection: IOptProperty<RdUnitTestSelection> get() = _selection
    val resultData: IPropertyView<RdUnitTestResultData?> get() = _resultData
    val addElements: ISource<List<Int>> get() = _addElements
    val removeElements: ISource<List<Int>> get() = _removeElements
    val updateElementResults: ISource<RdUnitTestResultList> get() = _updateElementResults
    val statusFilter: IProperty<RdUnitTestStatus?> get() = _statusFilter
    val run: ISignal<Unit> get() = _run
    val debug: ISignal<Unit> get() = _debug
    
    /**
     * Sets optimizeNested on all seven property children. The signals and options are left
     * unchanged.
     */
    init {
        _status.optimizeNested = true
        _lastLaunchLogError.optimizeNested = true
        _lastLaunchLogPath.optimizeNested = true
        _lastRunnerLogPath.optimizeNested = true
        _selection.optimizeNested = true
        _resultData.optimizeNested = true
        _statusFilter.optimizeNested = true
    }
    
    /**
     * Registers each child with a name in bindableChildren, and options is included alongside the
     * reactive children. The names match the public getters and the labels that print uses.
     */
    init {
        bindableChildren.add("status" to _status)
        bindableChildren.add("openSession" to _openSession)
        bindableChildren.add("close" to _close)
        bindableChildren.add("logLaunchMessages" to _logLaunchMessages)
        bindableChildren.add("lastLaunchLogError" to _lastLaunchLogError)
        bindableChildren.add("lastLaunchLogPath" to _lastLaunchLogPath)
        bindableChildren.add("lastRunnerLogPath" to _lastRunnerLogPath)
        bindableChildren.add("selection" to _selection)
        bindableChildren.add("resultData" to _resultData)
        bindableChildren.add("addElements" to _addElements)
        bindableChildren.add("removeElements" to _removeElements)
        bindableChildren.add("updateElementResults" to _updateElementResults)
        bindableChildren.add("options" to options)
        bindableChildren.add("statusFilter" to _statusFilter)
        bindableChildren.add("run" to _run)
        bindableChildren.add("debug" to _debug)
    }
    
    /**
     * Creates a new session from only its sessionId. The optional properties start with no value,
     * and resultData and statusFilter start at null. Each child gets the same serializer that read
     * supplies, so a locally built session encodes its payloads the same way as one received from
     * the buffer.
     */
    constructor(
        sessionId: String
    ) : this(
        sessionId,
        RdOptionalProperty(RdUnitTestLaunchStatus),
        RdSignal(RdUnitTestOpenSessionArgs),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(stringListSerializer),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(RdUnitTestSelection),
        RdProperty(null, resultDataNullableSerializer),
        RdSignal(intListSerializer),
        RdSignal(intListSerializer),
        RdSignal(RdUnitTestResultList),
        RdUnitTestSessionOptions(),
        RdProperty(null, statusNullableSerializer),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    /**
     * Writes "RdUnitTestSession (" and then one indented "name = value" line per field, in
     * declaration order. sessionId goes through the string print extension, while each child and
     * options print themselves. The closing ")" comes after the indented block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestSession (")
        printer.indent {
            print("sessionId = "); sessionId.print(printer); println()
            print("status = "); _status.print(printer); println()
            print("openSession = "); _openSession.print(printer); println()
            print("close = "); _close.print(printer); println()
            print("logLaunchMessages = "); _logLaunchMessages.print(printer); println()
            print("lastLaunchLogError = "); _lastLaunchLogError.print(printer); println()
            print("lastLaunchLogPath = "); _lastLaunchLogPath.print(printer); println()
            print("lastRunnerLogPath = "); _lastRunnerLogPath.print(printer); println()
            print("selection = "); _selection.print(printer); println()
            print("resultData = "); _resultData.print(printer); println()
            print("addElements = "); _addElements.print(printer); println()
            print("removeElements = "); _removeElements.print(printer); println()
            print("updateElementResults = "); _updateElementResults.print(printer); println()
            print("options = "); options.print(printer); println()
            print("statusFilter = "); _statusFilter.print(printer); println()
            print("run = "); _run.print(printer); println()
            print("debug = "); _debug.print(printer); println()
        }
        printer.print(")")
    }
}
