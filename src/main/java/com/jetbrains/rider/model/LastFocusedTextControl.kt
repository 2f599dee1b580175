/*
 * Defines a bindable protocol model that groups three reactive members: a nullable
 * completion-session property, a signal of auto-popup results, and a nullable parameter-info
 * property. The marshaller writes the object's id and then each member in a fixed order. Read
 * consumes them in that same order and reattaches the id. The nullable members use local
 * serializers that put a boolean flag before the value. The init block registers every member as a
 * named bindable child of this object.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private; outside code uses the no-argument constructor, while read
 * uses this one to wrap members already decoded from the buffer.
 */
class LastFocusedTextControl private constructor(
    private val _completionSession: RdProperty<CompletionTuple?>,
    private val _autoPopupResult: RdSignal<AutoPopupResult>,
    private val _parameterInfo: RdProperty<ParameterInfoModel?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<LastFocusedTextControl> {
        override val _type: Class<LastFocusedTextControl> = LastFocusedTextControl::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LastFocusedTextControl  {
            // The id is read first because write emits rdid before any member; withId then
            // restores it on the rebuilt instance.
            val _id = RdId.read(buffer)
            // The members are read in exactly the order write emits them, so reordering either
            // side would misalign every following read.
            val completionSession = RdProperty.read(ctx, buffer, completionTupleNullableSerializer)
            val autoPopupResult = RdSignal.read(ctx, buffer, AutoPopupResult)
            val parameterInfo = RdProperty.read(ctx, buffer, parameterInfoModelNullableSerializer)
            return LastFocusedTextControl(completionSession, autoPopupResult, parameterInfo).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LastFocusedTextControl)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._completionSession)
            RdSignal.write(ctx, buffer, value._autoPopupResult)
            RdProperty.write(ctx, buffer, value._parameterInfo)
        }
        
        
        private val completionTupleSerializer = CompletionTuple
        
        /**
         * Read expects a boolean flag: true means a CompletionTuple follows, and false yields null
         * without reading anything further.
         */
        private val completionTupleNullableSerializer = (object : ISerializer<CompletionTuple?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionTuple?  = let  {
                if (buffer.readBoolean())  completionTupleSerializer.read(ctx, buffer) else null
            }
            
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionTuple?)  {
                buffer.writeNullable(value) { _v -> completionTupleSerializer.write(ctx, buffer, _v) }
            }
        })
        
        private val parameterInfoModelSerializer = ParameterInfoModel
        
        /**
         * This uses the same flag-then-value scheme for ParameterInfoModel and serves both the
         * no-argument constructor and read.
         */
        private val parameterInfoModelNullableSerializer = (object : ISerializer<ParameterInfoModel?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ParameterInfoModel?  = let  {
                if (buffer.readBoolean())  parameterInfoModelSerializer.read(ctx, buffer) else null
            }
            
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ParameterInfoModel?)  {
                buffer.writeNullable(value) { _v -> parameterInfoModelSerializer.write(ctx, buffer, _v) }
            }
        })
    }
    //fields
    val completionSession : IProperty<CompletionTuple?> get() = _completionSession
    /**
     * The signal is exposed only as an ISource view, not as the RdSignal itself, so callers see
     * just that interface.
     */
    val autoPopupResult : ISource<AutoPopupResult> get() = _autoPopupResult
    val parameterInfo : IProperty<ParameterInfoModel?> get() = _parameterInfo
    //secondary constructor
    constructor(
    ) : this(
        RdProperty<CompletionTuple?>(null, completionTupleNullableSerializer),
        RdSignal<AutoPopupResult>(AutoPopupResult),
        RdProperty<ParameterInfoModel?>(null, parameterInfoModelNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LastFocusedTextControl (")
        printer.indent {
            // Each member prints itself through its own print, nested inside this object's
            // indented block.
            print("completionSession = "); _completionSession.print(printer); println()
            print("autoPopupResult = "); _autoPopupResult.print(printer); println()
            print("parameterInfo = "); _parameterInfo.print(printer); println()
        }
        printer.print(")")
    }
    
    init {
        // Only completionSession is flagged async; the other two members keep their default
        // setting.
        _completionSession.async = true
        // Adding each member under its name to bindableChildren makes it a child of this object,
        // so it takes part when the parent is bound.
        bindableChildren += "completionSession" to _completionSession
        bindableChildren += "autoPopupResult" to _autoPopupResult
        bindableChildren += "parameterInfo" to _parameterInfo
    }
}
