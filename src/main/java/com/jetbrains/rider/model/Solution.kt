/*
 * Holds a set of reactive model parts (signals, optional boolean properties and nested models) as
 * one bindable unit and serializes it as a fixed sequence of fields. The companion's read and
 * write walk the fields in the same order, with the id first, so one side can rebuild what the
 * other wrote. Both construction paths run the two init blocks: the first tunes the boolean
 * properties and the close signal, and the second registers every part as a named bindable child.
 * The public constructor builds fresh parts around a supplied open strategy, and read rebuilds the
 * parts from a buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSignal
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The constructor is private, so instances come only from the public secondary constructor or from
 * the companion's read; signals and properties are kept in private fields and exposed through
 * narrower read-only views.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class Solution private constructor(
    private val _close: RdSignal<Unit>,
    val solutionProperties: SolutionProperties,
    val solutionOpenStrategy: RdSolutionOpenStrategy,
    val projectModelSinks: RdProjectModelSinks,
    val solutionLifecycle: SolutionLifecycle,
    val editors: EditableEntityCollection,
    val daemon: DaemonModel,
    val actionPopupSession: ActionPopupSession,
		private val _navigate: RdSignal<Navigation>,
    val textEditingGateway: RdTextEditingGateway,
    val fSharpInteractiveHost: RdFSharpInteractiveHost,
    val cSharpInteractiveHost: RdCSharpInteractiveHost,
    val fsharpCompilerServiceHost: RdFSharpCompilerServiceHost,
    val customData: RdCustomData,
    private val _isLoaded: RdOptionalProperty<Boolean>,
    private val _isLoading: RdOptionalProperty<Boolean>,
    private val _isDotNetCoreReady: RdOptionalProperty<Boolean>
) : RdBindableBase() {
	//companion
	
	@Suppress("unused")
	companion object : IMarshaller<Solution> {
		/**
		 * Reports the runtime class this marshaller handles.
		 */
		override val _type: Class<Solution> = Solution::class.java
		
		/**
		 * Rebuilds the object by reading fields in exactly the order write emits them; any change
		 * to one method's field order must be mirrored in the other, or every later field would be
		 * read from the wrong bytes.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Solution  {
			// The id comes first in the stream and is attached to the rebuilt object only after
			// all fields are read.
			val id = RdId.read(buffer)
			val _close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
			val solutionProperties = SolutionProperties.read(ctx, buffer)
			// The open strategy is read polymorphically, so its concrete subtype comes from the
			// stream through the context's serializers rather than from a fixed reader, and it is
			// cast back to the declared type.
			val solutionOpenStrategy = ctx.serializers.readPolymorphic(ctx, buffer) as RdSolutionOpenStrategy
			val projectModelSinks = RdProjectModelSinks.read(ctx, buffer)
			val solutionLifecycle = SolutionLifecycle.read(ctx, buffer)
			val editors = EditableEntityCollection.read(ctx, buffer)
			val daemon = DaemonModel.read(ctx, buffer)
			val actionPopupSession = ActionPopupSession.read(ctx, buffer)
			// Navigation payloads are also polymorphic, so each fired value carries its own
			// concrete type.
			val _navigate = RdSignal.read(ctx, buffer, Polymorphic<Navigation>())
			val textEditingGateway = RdTextEditingGateway.read(ctx, buffer)
			val fSharpInteractiveHost = RdFSharpInteractiveHost.read(ctx, buffer)
			val cSharpInteractiveHost = RdCSharpInteractiveHost.read(ctx, buffer)
			val fsharpCompilerServiceHost = RdFSharpCompilerServiceHost.read(ctx, buffer)
			val customData = RdCustomData.read(ctx, buffer)
			// The three boolean properties share one marshaller and are read in the same order as
			// they are written: isLoaded, isLoading, isDotNetCoreReady.
			val _isLoaded = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _isLoading = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _isDotNetCoreReady = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			return Solution(_close, solutionProperties, solutionOpenStrategy, projectModelSinks, solutionLifecycle, editors, daemon, actionPopupSession, _navigate, textEditingGateway, fSharpInteractiveHost, cSharpInteractiveHost, fsharpCompilerServiceHost, customData, _isLoaded, _isLoading, _isDotNetCoreReady).withId(id)
		}
		
		/**
		 * Emits the id, then each field in the same sequence read consumes.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Solution)  {
			value.rdid.write(buffer)
			RdSignal.write(ctx, buffer, value._close)
			SolutionProperties.write(ctx, buffer, value.solutionProperties)
			// Written polymorphically to match the polymorphic read of the open strategy.
			ctx.serializers.writePolymorphic(ctx, buffer, value.solutionOpenStrategy)
			RdProjectModelSinks.write(ctx, buffer, value.projectModelSinks)
			SolutionLifecycle.write(ctx, buffer, value.solutionLifecycle)
			EditableEntityCollection.write(ctx, buffer, value.editors)
			DaemonModel.write(ctx, buffer, value.daemon)
			ActionPopupSession.write(ctx, buffer, value.actionPopupSession)
			RdSignal.write(ctx, buffer, value._navigate)
			RdTextEditingGateway.write(ctx, buffer, value.textEditingGateway)
			RdFSharpInteractiveHost.write(ctx, buffer, value.fSharpInteractiveHost)
			RdCSharpInteractiveHost.write(ctx, buffer, value.cSharpInteractiveHost)
			RdFSharpCompilerServiceHost.write(ctx, buffer, value.fsharpCompilerServiceHost)
			RdCustomData.write(ctx, buffer, value.customData)
			RdOptionalProperty.write(ctx, buffer, value._isLoaded)
			RdOptionalProperty.write(ctx, buffer, value._isLoading)
			RdOptionalProperty.write(ctx, buffer, value._isDotNetCoreReady)
		}
		
		
	}
	//fields
	val close: IAsyncSignal<Unit> get() = _close
	/**
	 * Callers get only the ISource view of the private navigation signal.
	 */
	val navigate: ISource<Navigation> get() = _navigate
	/**
	 * The three boolean properties are exposed as read-only optional views; their private fields
	 * hold the writable instances.
	 */
	val isLoaded: IOptPropertyView<Boolean> get() = _isLoaded
	val isLoading: IOptPropertyView<Boolean> get() = _isLoading
	val isDotNetCoreReady: IOptPropertyView<Boolean> get() = _isDotNetCoreReady
	//initializer
	init {
		// This block runs for both the read path and the public constructor, so the setting
		// applies to every instance.
		_isLoaded.setOptimizeNested(true)
		_isLoading.setOptimizeNested(true)
		_isDotNetCoreReady.setOptimizeNested(true)
		
		// Marks close as async, in line with its IAsyncSignal view.
		_close.async = true
	}
	
	/**
	 * Runs after the block above and registers each part under a name; private fields are
	 * registered under their public names, for example _close as "close", so the keys match the
	 * view names.
	 */
	init {
		bindableChildren.add("close" to _close)
		bindableChildren.add("solutionProperties" to solutionProperties)
		bindableChildren.add("solutionOpenStrategy" to solutionOpenStrategy)
		bindableChildren.add("projectModelSinks" to projectModelSinks)
		bindableChildren.add("solutionLifecycle" to solutionLifecycle)
		bindableChildren.add("editors" to editors)
		bindableChildren.add("daemon" to daemon)
		bindableChildren.add("actionPopupSession" to actionPopupSession)
		bindableChildren.add("navigate" to _navigate)
		bindableChildren.add("textEditingGateway" to textEditingGateway)
		bindableChildren.add("fSharpInteractiveHost" to fSharpInteractiveHost)
		bindableChildren.add("cSharpInteractiveHost" to cSharpInteractiveHost)
		bindableChildren.add("fsharpCompilerServiceHost" to fsharpCompilerServiceHost)
		bindableChildren.add("customData" to customData)
		bindableChildren.add("isLoaded" to _isLoaded)
		bindableChildren.add("isLoading" to _isLoading)
		bindableChildren.add("isDotNetCoreReady" to _isDotNetCoreReady)
	}
	
	/**
	 * Builds a new instance with fresh parts; only the open strategy comes from the caller,
	 * because its concrete subtype cannot be chosen here.
	 */
	constructor(solutionOpenStrategy: RdSolutionOpenStrategy) : this(
		RdSignal(FrameworkMarshallers.Void),
		SolutionProperties(),
		solutionOpenStrategy,
		RdProjectModelSinks(),
		SolutionLifecycle(),
		EditableEntityCollection(),
		DaemonModel(),
		ActionPopupSession(),
		RdSignal<Navigation>(Polymorphic<Navigation>()),
		RdTextEditingGateway(),
		RdFSharpInteractiveHost(),
		RdCSharpInteractiveHost(),
		RdFSharpCompilerServiceHost(),
		RdCustomData(),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Bool)
	)
	
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		// Prints each field on its own indented line inside "Solution ( ... )", labeling private
		// fields with their public names.
		printer.println("Solution (")
		printer.indent {
			print("close = "); _close.print(printer); println()
			print("solutionProperties = "); solutionProperties.print(printer); println()
			print("solutionOpenStrategy = "); solutionOpenStrategy.print(printer); println()
			print("projectModelSinks = "); projectModelSinks.print(printer); println()
			print("solutionLifecycle = "); solutionLifecycle.print(printer); println()
			print("editors = "); editors.print(printer); println()
			print("daemon = "); daemon.print(printer); println()
			print("actionPopupSession = "); actionPopupSession.print(printer); println()
			print("navigate = "); _navigate.print(printer); println()
			print("textEditingGateway = "); textEditingGateway.print(printer); println()
			print("fSharpInteractiveHost = "); fSharpInteractiveHost.print(printer); println()
			print("cSharpInteractiveHost = "); cSharpInteractiveHost.print(printer); println()
			print("fsharpCompilerServiceHost = "); fsharpCompilerServiceHost.print(printer); println()
			print("customData = "); customData.print(printer); println()
			print("isLoaded = "); _isLoaded.print(printer); println()
			print("isLoading = "); _isLoading.print(printer); println()
			print("isDotNetCoreReady = "); _isDotNetCoreReady.print(printer); println()
		}
		// The closing parenthesis is printed without a newline, so the caller decides what
		// follows.
		printer.print(")")
	}
}
