/*
 * Declares a serializable session model in which one debugger session is described as a start-info
 * value plus a fixed set of reactive children: signals, maps, properties and one endpoint. The
 * companion marshaller writes and reads the model's id, the start info and every child in one
 * fixed order, and rebuilds the model through the private constructor. The public constructor
 * builds fresh children from only a start info. The init block flags some children and registers
 * all of them under string keys in bindableChildren. The print method dumps every child in that
 * same order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private, so instances come only from the companion's read or from the
 * one-argument constructor below. Every child field is held privately and exposed through a
 * narrower interface further down.
 */
class DotNetDebuggerSessionModel private constructor(
  val startInfo: DebuggerStartInfoBase,
  private val _initialized: RdSignal<Unit>,
  private val _targetReady: RdSignal<DebuggerSessionInfo>,
  private val _breakpoints: RdMap<BreakpointId, BreakpointModel>,
  private val _remappingLocationRoots: RdMap<String, String>,
  private val _executionContext: RdProperty<ExecutionContextProxy?>,
  private val _initializedDebugConnection: RdOptionalProperty<Boolean>,
  private val _command: RdSignal<ExecutionCommandBase>,
  private val _targetOutput: RdSignal<OutputMessage>,
  private val _targetDebug: RdSignal<OutputMessage>,
  private val _debuggerOutput: RdSignal<OutputMessage>,
  private val _showNotification: RdSignal<OutputMessage>,
  private val _pid: RdOptionalProperty<Int>,
  private val _ignoreMissingSourceLocations: RdOptionalProperty<Boolean>,
  private val _translateFilePath: RdEndpoint<String?, String?>
) : RdBindableBase() {
  /**
   * Marshaller for the whole model, used wherever the model is itself carried as a value. Read and
   * write must walk the fields in exactly the same order. Adding a field means changing the
   * constructor list, read, write, the secondary constructor, init and print together, or both
   * sides lose alignment in the buffer.
   */
  companion object : IMarshaller<DotNetDebuggerSessionModel> {
    override val _type: Class<DotNetDebuggerSessionModel> = DotNetDebuggerSessionModel::class.java
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetDebuggerSessionModel {
      // The id comes first because write starts with value.rdid. It is applied last, through
      // withId, after all children exist.
      val id = RdId.read(buffer)
      // Start info is polymorphic, so the serializers read a type tag to choose the concrete
      // DebuggerStartInfoBase subclass. The cast only narrows that result.
      val startInfo = ctx.serializers.readPolymorphic(ctx, buffer) as DebuggerStartInfoBase
      val initialized = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      val targetReady = RdSignal.read(ctx, buffer, DebuggerSessionInfo)
      // Breakpoint values are polymorphic, so each entry carries its own concrete type, while keys
      // use the BreakpointId marshaller.
      val breakpoints = RdMap.read(ctx, buffer, BreakpointId, Polymorphic<BreakpointModel>())
      val remappingLocationRoots = RdMap.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.String)
      // Uses the private nullable wrapper because the property's value type is
      // ExecutionContextProxy?, and the plain marshaller would have no way to encode null.
      val executionContext = RdProperty.read(ctx, buffer, executionContextSerializer)
      val initializedDebugConnection = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val command = RdSignal.read(ctx, buffer, Polymorphic<ExecutionCommandBase>())
      val targetOutput = RdSignal.read(ctx, buffer, OutputMessage)
      val targetDebug = RdSignal.read(ctx, buffer, OutputMessage)
      val debuggerOutput = RdSignal.read(ctx, buffer, OutputMessage)
      val showNotification = RdSignal.read(ctx, buffer, OutputMessage)
      val pid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
      val ignoreMissingSourceLocations = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      // Both the request and the response of translateFilePath are nullable strings, so the same
      // flag-prefixed serializer handles both directions.
      val translateFilePath = RdEndpoint.read(ctx, buffer, stringSerializer, stringSerializer)
      // Arguments follow the constructor's parameter order, which matches the read order above.
      // withId gives the rebuilt model the identifier read at the start.
      return DotNetDebuggerSessionModel(
        startInfo,
        initialized,
        targetReady,
        breakpoints,
        remappingLocationRoots,
        executionContext,
        initializedDebugConnection,
        command,
        targetOutput,
        targetDebug,
        debuggerOutput,
        showNotification,
        pid,
        ignoreMissingSourceLocations,
        translateFilePath
      ).withId(id)
    }
    
    /**
     * Mirror of read. Each line here must stay in step with the line of the same field in read.
     */
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetDebuggerSessionModel) {
      value.rdid.write(buffer)
      ctx.serializers.writePolymorphic(ctx, buffer, value.startInfo)
      RdSignal.write(ctx, buffer, value._initialized)
      RdSignal.write(ctx, buffer, value._targetReady)
      RdMap.write(ctx, buffer, value._breakpoints)
      RdMap.write(ctx, buffer, value._remappingLocationRoots)
      RdProperty.write(ctx, buffer, value._executionContext)
      RdOptionalProperty.write(ctx, buffer, value._initializedDebugConnection)
      RdSignal.write(ctx, buffer, value._command)
      RdSignal.write(ctx, buffer, value._targetOutput)
      RdSignal.write(ctx, buffer, value._targetDebug)
      RdSignal.write(ctx, buffer, value._debuggerOutput)
      RdSignal.write(ctx, buffer, value._showNotification)
      RdOptionalProperty.write(ctx, buffer, value._pid)
      RdOptionalProperty.write(ctx, buffer, value._ignoreMissingSourceLocations)
      RdEndpoint.write(ctx, buffer, value._translateFilePath)
    }
    
    // Nullable wrappers: a boolean presence flag precedes the value.
    private val executionContextSerializer = object : ISerializer<ExecutionContextProxy?> {
      // Reads the flag first. False returns null and consumes nothing more. True hands the rest to
      // ExecutionContextProxy.read.
      override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutionContextProxy? = if (!buffer.readBoolean()) null else ExecutionContextProxy.read(ctx, buffer)
      // writeNullable emits the flag and calls the lambda only for a non-null value. For null,
      // only the flag reaches the buffer, matching the early return in read.
      override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutionContextProxy?): Unit = buffer.writeNullable(value) { ExecutionContextProxy.write(ctx, buffer, it) }
    }
    
    private val stringSerializer = object : ISerializer<String?> {
      // For example, null is read back as a false flag and nothing else, while "a" is read as a
      // true flag followed by the framework's string encoding of "a".
      override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): String? = if (!buffer.readBoolean()) null else FrameworkMarshallers.String.read(ctx, buffer)
      override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: String?): Unit = buffer.writeNullable(value) { FrameworkMarshallers.String.write(ctx, buffer, it) }
    }
  }
  /**
   * Public views expose each child through a narrower interface. The underlying Rd objects stay
   * private, so outside code cannot reach their serialization or binding members through these
   * getters.
   */
  val initialized: ISignal<Unit> get() = _initialized
  val targetReady: ISource<DebuggerSessionInfo> get() = _targetReady
  val breakpoints: IMutableViewableMap<BreakpointId, BreakpointModel> get() = _breakpoints
  val remappingLocationRoots: IMutableViewableMap<String, String> get() = _remappingLocationRoots
  val executionContext: IProperty<ExecutionContextProxy?> get() = _executionContext
  val initializedDebugConnection: IOptProperty<Boolean> get() = _initializedDebugConnection
  /**
   * Typed as IAsyncSignal, which matches the async flag set on this signal in init.
   */
  val command: IAsyncSignal<ExecutionCommandBase> get() = _command
  val targetOutput: ISource<OutputMessage> get() = _targetOutput
  val targetDebug: ISource<OutputMessage> get() = _targetDebug
  val debuggerOutput: ISource<OutputMessage> get() = _debuggerOutput
  val showNotification: ISource<OutputMessage> get() = _showNotification
  val pid: IOptProperty<Int> get() = _pid
  val ignoreMissingSourceLocations: IOptProperty<Boolean> get() = _ignoreMissingSourceLocations
  /**
   * Unlike the other children, this one is exposed as the concrete RdEndpoint rather than an
   * interface.
   */
  val translateFilePath: RdEndpoint<String?, String?> get() = _translateFilePath
  /**
   * Builds a new model from a start info alone. Each child is created with the same marshallers
   * the companion's read passes, so a locally built model and a deserialized one encode
   * identically. executionContext starts at null.
   */
  constructor(
    startInfo: DebuggerStartInfoBase
  ) : this(
    startInfo,
    RdSignal(FrameworkMarshallers.Void),
    RdSignal(DebuggerSessionInfo),
    RdMap(BreakpointId, Polymorphic<BreakpointModel>()),
    RdMap(FrameworkMarshallers.String, FrameworkMarshallers.String),
    RdProperty(null, executionContextSerializer),
    RdOptionalProperty(FrameworkMarshallers.Bool),
    RdSignal(Polymorphic<ExecutionCommandBase>()),
    RdSignal(OutputMessage),
    RdSignal(OutputMessage),
    RdSignal(OutputMessage),
    RdSignal(OutputMessage),
    RdOptionalProperty(FrameworkMarshallers.Int),
    RdOptionalProperty(FrameworkMarshallers.Bool),
    RdEndpoint(stringSerializer, stringSerializer)
  )
  
  /**
   * Runs after either constructor, so flags and registration apply equally to locally built and
   * deserialized models.
   */
  init {
    // optimizeNested is set only on these four children. The other children keep the framework
    // default.
    _remappingLocationRoots.optimizeNested = true
    _initializedDebugConnection.optimizeNested = true
    _pid.optimizeNested = true
    _ignoreMissingSourceLocations.optimizeNested = true
    // Only command and translateFilePath are marked async. Every other signal and property keeps
    // the default setting.
    _command.async = true
    _translateFilePath.async = true
    // Each key is the field's public name. Every child must be listed here to take part in the
    // model's binding; a child left out would never be bound with its parent.
    bindableChildren.add("initialized" to _initialized)
    bindableChildren.add("targetReady" to _targetReady)
    bindableChildren.add("breakpoints" to _breakpoints)
    bindableChildren.add("remappingLocationRoots" to _remappingLocationRoots)
    bindableChildren.add("executionContext" to _executionContext)
    bindableChildren.add("initializedDebugConnection" to _initializedDebugConnection)
    bindableChildren.add("command" to _command)
    bindableChildren.add("targetOutput" to _targetOutput)
    bindableChildren.add("targetDebug" to _targetDebug)
    bindableChildren.add("debuggerOutput" to _debuggerOutput)
    bindableChildren.add("showNotification" to _showNotification)
    bindableChildren.add("pid" to _pid)
    bindableChildren.add("ignoreMissingSourceLocations" to _ignoreMissingSourceLocations)
    bindableChildren.add("translateFilePath" to _translateFilePath)
  }
  /**
   * Prints the start info and then each child in declaration order, one per indented line, all
   * enclosed in parentheses.
   */
  override fun print(printer: PrettyPrinter) {
    printer.println("DotNetDebuggerSessionModel (")
    printer.indent {
      print("startInfo = "); startInfo.print(printer); println()
      print("initialized = "); _initialized.print(printer); println()
      print("targetReady = "); _targetReady.print(printer); println()
      print("breakpoints = "); _breakpoints.print(printer); println()
      print("remappingLocationRoots = "); _remappingLocationRoots.print(printer); println()
      print("executionContext = "); _executionContext.print(printer); println()
      print("initializedDebugConnection = "); _initializedDebugConnection.print(printer); println()
      print("command = "); _command.print(printer); println()
      print("targetOutput = "); _targetOutput.print(printer); println()
      print("targetDebug = "); _targetDebug.print(printer); println()
      print("debuggerOutput = "); _debuggerOutput.print(printer); println()
      print("showNotification = "); _showNotification.print(printer); println()
      print("pid = "); _pid.print(printer); println()
      print("ignoreMissingSourceLocations = "); _ignoreMissingSourceLocations.print(printer); println()
      print("translateFilePath = "); _translateFilePath.print(printer); println()
    }
    printer.print(")")
  }
  
}
