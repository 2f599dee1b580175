/*
 * Defines the protocol extension that shares build state and commands: two optional properties and
 * three calls, each registered as a named bindable child. create registers the root serializers on
 * the protocol, derives the model's id from the fixed name "BuildModel", and then binds the model
 * for the given lifetime. registerSerializersCore lists every enum and data marshaller the build
 * types use, so polymorphic reads such as the operation in BuildArgs can be resolved. Both
 * constructors are private, so instances come only from create.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class BuildModel private  constructor(
    private val _buildModelReady: RdOptionalProperty<BuildModelReady>,
    private val _setIncrementalBuildAvailability: RdCall<Boolean, Unit>,
    private val _dumpSolutionBuilderState: RdCall<Unit, String>,
    private val _dumpBuildReasons: RdCall<Unit, String>,
    private val _incrementalBuildInConsistentState: RdOptionalProperty<Boolean>
) : RdExtBase() {

    companion object : ISerializersOwner {

        /**
         * Registers the three enum marshallers and each build type's companion marshaller, so
         * values of these types can be read and written through the shared serializers.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(BuildEventKind.marshaller)
            serializers.register(BuildResultKind.marshaller)
            serializers.register(BuildMessageKind.marshaller)
            serializers.register(BuildTarget)
            serializers.register(RebuildTarget)
            serializers.register(CleanTarget)
            serializers.register(CustomTarget)
            serializers.register(BuildEvent)
            serializers.register(BuildOutputMessage)
            serializers.register(BuildResult)
            serializers.register(BuildSession)
            serializers.register(BuildArgs)
            serializers.register(BuildModelReady)
        }

        fun create(lifetime: Lifetime, protocol: IProtocol): BuildModel  {
            // Serializers are registered on the protocol before the model is bound, so values
            // arriving on its children can be decoded.
            IdeRoot.register(protocol.serializers)

            return BuildModel().apply {
                // The id is mixed from the null id and a constant name, so every model created
                // here gets the same id, and it is assigned before bind runs.
                identify(protocol.identity, RdId.Null.mix("BuildModel"))
                bind(lifetime, protocol, "BuildModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = BuildModel
    override val serializationHash: Long get() = 8410722485998108283L
    
    //fields
    val buildModelReady: IOptProperty<BuildModelReady> get() = _buildModelReady
    /**
     * Takes a Boolean and returns nothing, while the two dump calls below take no argument and
     * return a String, matching the marshallers in the secondary constructor.
     */
    val setIncrementalBuildAvailability: IRdCall<Boolean, Unit> get() = _setIncrementalBuildAvailability
    val dumpSolutionBuilderState: IRdCall<Unit, String> get() = _dumpSolutionBuilderState
    val dumpBuildReasons: IRdCall<Unit, String> get() = _dumpBuildReasons
    val incrementalBuildInConsistentState: IOptProperty<Boolean> get() = _incrementalBuildInConsistentState
    //initializer
    init {
        // Of the five children, only this property has optimizeNested set.
        _incrementalBuildInConsistentState.optimizeNested = true
        
        // Each child is paired with a string key that names it when the model binds; the order and
        // keys here must stay in step with the constructor's children.
        bindableChildren.add("buildModelReady" to _buildModelReady)
        bindableChildren.add("setIncrementalBuildAvailability" to _setIncrementalBuildAvailability)
        bindableChildren.add("dumpSolutionBuilderState" to _dumpSolutionBuilderState)
        bindableChildren.add("dumpBuildReasons" to _dumpBuildReasons)
        bindableChildren.add("incrementalBuildInConsistentState" to _incrementalBuildInConsistentState)
    }
    
    //secondary constructor
    private constructor(): this(
        RdOptionalProperty(BuildModelReady),
        RdCall(FrameworkMarshallers.Bool, FrameworkMarshallers.Void),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each child's own printed form on its own indented line inside "BuildModel (" and
        // ")".
        printer.println("BuildModel (")
        printer.indent {
            print("buildModelReady = "); _buildModelReady.print(printer); println()
            print("setIncrementalBuildAvailability = "); _setIncrementalBuildAvailability.print(printer); println()
            print("dumpSolutionBuilderState = "); _dumpSolutionBuilderState.print(printer); println()
            print("dumpBuildReasons = "); _dumpBuildReasons.print(printer); println()
            print("incrementalBuildInConsistentState = "); _incrementalBuildInConsistentState.print(printer); println()
        }
        printer.print(")")
    }
}
