/*
 * Defines the root debugger-worker protocol model: a host port, an initialized flag, the active
 * debug session, and signals for target exit, detach, destroy and error logging. Its companion
 * registers serializers for every type used across the model, and `create` connects a fresh
 * instance to a protocol. The no-argument private constructor supplies each child with its
 * marshaller: Int and Bool for the two optional properties, a nullable session serializer with an
 * initial null, Void for the two `Unit` signals, and String for `logError`. Every child is
 * registered under a fixed name, so the model is fully built before `create` identifies and binds
 * it.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class DebuggerWorkerModel private constructor(
    private val _hostPort: RdOptionalProperty<Int>,
    private val _initialized: RdOptionalProperty<Boolean>,
    private val _activeSession: RdProperty<DotNetDebuggerSessionModel?>,
    private val _targetExited: RdSignal<TargetExitedArgs>,
    private val _detachTarget: RdSignal<Unit>,
    private val _destroyTarget: RdSignal<Unit>,
    private val _logError: RdSignal<String>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers a marshaller for each type the model can send, whether nested or top-level;
         * enum-like types go in through their `marshaller` objects, and other types through their
         * companions. A type missing here cannot be read or written through `ISerializers`, even
         * if it appears only inside another structure.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(BreakpointStatusKind.marshaller)
            serializers.register(BreakpointStatus)
            serializers.register(BreakpointId)
            serializers.register(BreakpointHitCountModeModel.marshaller)
            serializers.register(BreakpointElement)
            serializers.register(LineBreakpointModel)
            serializers.register(ExceptionBreakpointModel)
            serializers.register(ObjectPropertiesProxy)
            serializers.register(ObjectProxy)
            serializers.register(SourcePositionProxy)
            serializers.register(StackFrameProxy)
            serializers.register(StackProxy)
            serializers.register(ExecutionCommandKind.marshaller)
            serializers.register(ExecutionCommandProxy)
            serializers.register(ExecutionCommandProxyWithPosition)
            serializers.register(ExceptionModel)
            serializers.register(SmartStepIntoElementProxy)
            serializers.register(SmartStepIntoInfoProxy)
            serializers.register(SmartStepIntoCommandProxy)
            serializers.register(HeapClassInfoModel)
            serializers.register(FetchMemoryViewResult)
            serializers.register(GetClassInstancesArg)
            serializers.register(ExecutionContextProxy)
            serializers.register(SessionProperties)
            serializers.register(StringPair)
            serializers.register(MonoExeStartInfo)
            serializers.register(DotNetClrExeStartInfo)
            serializers.register(MonoAttachStartInfo)
            serializers.register(DotNetClrAttachStartInfo)
            serializers.register(DotNetCoreExeStartInfo)
            serializers.register(DotNetCoreAttachStartInfo)
            serializers.register(XamarinIOSWiFiStartInfo)
            serializers.register(XamarinIOSUsbStartInfo)
            serializers.register(XamarinMacStartInfo)
            serializers.register(XamarinAndroidStartInfo)
            serializers.register(OutputMessage)
            serializers.register(DebuggerSessionInfo)
            serializers.register(DotNetDebuggerSessionModel)
            serializers.register(TargetExitedArgs)
            serializers.register(ExceptionModelType.marshaller)
            serializers.register(ComputeFrameLocalsArg)
            serializers.register(ComputeFrameLocalsResult)
            serializers.register(ComputeValueChildrenArg)
            serializers.register(ComputeValueChildrenResult)
            serializers.register(RefreshValueArg)
            serializers.register(RefreshValueResult)
            serializers.register(MakeObjectIdArg)
            serializers.register(MakeObjectIdResult)
            serializers.register(RemoveObjectIdArg)
            serializers.register(ComputeFramesArg)
            serializers.register(ComputeFramesResult)
            serializers.register(GetEvaluationExpressionArg)
            serializers.register(EvaluateArg)
            serializers.register(EvaluateResult)
            serializers.register(ComputeObjectPropertiesArg)
            serializers.register(SetValueArg)
            serializers.register(ComputeFieldsArg)
            serializers.register(ComputeFieldsResult)
            serializers.register(RefreshStackFrameArg)
            serializers.register(EvalPair)
            serializers.register(OutputType.marshaller)
            serializers.register(OutputSubject.marshaller)
            // Ends by registering this model's own serializers, so one call to
            // `registerSerializersCore` covers the whole type set.
            DebuggerWorkerModel.register(serializers)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): DebuggerWorkerModel {
            // Serializers go onto the protocol's registry before the model exists, so bound
            // children can encode values as soon as the binding is live.
            DebuggerWorkerModel.register(protocol.serializers)
            
            return DebuggerWorkerModel().apply {
                // The root id comes from mixing `RdId.Null` with the fixed model name, so it
                // depends only on that string. `identify` runs before `bind` so the model and its
                // children already hold ids when they attach under the lifetime.
                identify(protocol.identity, RdId.Null.mix("DebuggerWorkerModel"))
                bind(lifetime, protocol, "DebuggerWorkerModel")
            }
        }
        
        // Writes a presence flag before the session model, so that no active session can be sent
        private val __DotNetDebuggerSessionModelNullableSerializer = object: ISerializer<DotNetDebuggerSessionModel?> {
            // A false flag yields null without reading further. A true flag hands the rest of the
            // buffer to the session model's own reader, which matches the flag-then-payload layout
            // written below.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetDebuggerSessionModel? = if(!buffer.readBoolean()) null else DotNetDebuggerSessionModel.read(ctx, buffer)
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetDebuggerSessionModel?) = buffer.writeNullable(value){ DotNetDebuggerSessionModel.write(ctx, buffer, it) }
        }
        
        /**
         * Exposes the nullable serializer through a getter so that the secondary constructor can
         * pass it to the `activeSession` property.
         */
        private val dotNetDebuggerSessionModelNullableSerializer: ISerializer<DotNetDebuggerSessionModel?>
            get() = __DotNetDebuggerSessionModelNullableSerializer
        
    }
    override val serializersOwner: ISerializersOwner get() = DebuggerWorkerModel
    override val serializationHash: Long get() = -7419738338604292107L
    
    //initializer
    init {
        // Set only on the two optional properties that hold plain Int and Boolean values, and
        // before the children are listed for binding.
        _hostPort.optimizeNested = true
        _initialized.optimizeNested = true
    }
    
    init {
        // Each name given here is the child's key when the model binds. The same order is used by
        // `print` below.
        bindableChildren.add("hostPort" to _hostPort)
        bindableChildren.add("initialized" to _initialized)
        bindableChildren.add("activeSession" to _activeSession)
        bindableChildren.add("targetExited" to _targetExited)
        bindableChildren.add("detachTarget" to _detachTarget)
        bindableChildren.add("destroyTarget" to _destroyTarget)
        bindableChildren.add("logError" to _logError)
    }
    
    //public getters
    val hostPort : IOptProperty<Int>
        get() = _hostPort
    /**
     * `hostPort` and `initialized` are optional properties, so each may be unset until the first
     * value arrives. `activeSession` is a regular property whose empty state is an explicit null.
     */
    val initialized : IOptProperty<Boolean>
        get() = _initialized
    val activeSession : IProperty<DotNetDebuggerSessionModel?>
        get() = _activeSession
    /**
     * `targetExited` and `logError` are exposed only as sources that can be listened to.
     * `detachTarget` and `destroyTarget` are exposed as full signals that this side can also fire.
     */
    val targetExited : ISource<TargetExitedArgs>
        get() = _targetExited
    val detachTarget : ISignal<Unit>
        get() = _detachTarget
    val destroyTarget : ISignal<Unit>
        get() = _destroyTarget
    val logError : ISource<String>
        get() = _logError
    
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty<DotNetDebuggerSessionModel?>(null, dotNetDebuggerSessionModelNullableSerializer),
        RdSignal(TargetExitedArgs),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each child on its own indented line, in the order the children were registered.
        printer.println("DebuggerWorkerModel (")
        printer.indent {
            print("hostPort = "); _hostPort.print(printer); println()
            print("initialized = "); _initialized.print(printer); println()
            print("activeSession = "); _activeSession.print(printer); println()
            print("targetExited = "); _targetExited.print(printer); println()
            print("detachTarget = "); _detachTarget.print(printer); println()
            print("destroyTarget = "); _destroyTarget.print(printer); println()
            print("logError = "); _logError.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so an enclosing printer decides
        // what follows.
        printer.print(")")
    }
}
