/*
 * Holds the debugger's context actions as one reactive property with the current session's state,
 * plus four signals that carry action arguments. The `create` function first registers the IdeRoot
 * serializers into the protocol. It then builds the model through the private no-argument
 * constructor, which supplies a fresh property and fresh signals. Last, it gives the model an id
 * and binds it for the given lifetime. The init blocks record every member as a named bindable
 * child, so the single `bind` call also binds all five members.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class DebugContextActionsHostModel private constructor(
    private val _currentSessionInfo: RdProperty<DebugSessionInfo?>,
    private val _showClassInstances: RdSignal<ShowClassInstancesArg>,
    private val _runToCursor: RdSignal<RunToStatementArg>,
    private val _forceRunToCursor: RdSignal<RunToStatementArg>,
    private val _setNextStatement: RdSignal<RunToStatementArg>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * The registrations cover every type these members carry, including SourcePosition, which
         * DebugSessionInfo nests.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(SourcePosition)
            serializers.register(DebugSessionInfo)
            serializers.register(ShowClassInstancesArg)
            serializers.register(RunToStatementArg)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): DebugContextActionsHostModel  {
            // The IdeRoot serializers go into the same serializer set before the model is built
            // and bound.
            IdeRoot.register(protocol.serializers)
            
            return DebugContextActionsHostModel().apply {
                // The id is mixed only from the fixed name string, so every model made through
                // `create` gets the same id.
                identify(protocol.identity, RdId.Null.mix("DebugContextActionsHostModel"))
                bind(lifetime, protocol, "DebugContextActionsHostModel")
            }
        }
        
        // A leading flag tells whether a value follows
        private val __DebugSessionInfoNullableSerializer: ISerializer<DebugSessionInfo?> = object : ISerializer<DebugSessionInfo?> {
            // When the flag is false, nothing more is read and the property value becomes null.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebugSessionInfo?  {
                return if (!buffer.readBoolean()) null else DebugSessionInfo.read(ctx, buffer)
            }
            
            // This must produce what `read` expects: the presence flag, then the DebugSessionInfo
            // fields only when the flag is true.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebugSessionInfo?)  {
                buffer.writeNullable(value) { elem -> DebugSessionInfo.write(ctx, buffer, elem) }
            }
        }
        
    }
    /**
     * The companion object doubles as this model's serializer owner, so registration goes through
     * `registerSerializersCore`.
     */
    override val serializersOwner: ISerializersOwner get() = DebugContextActionsHostModel
    override val serializationHash: Long get() = 6793030634681507690L
    
    //fields
    val currentSessionInfo: IProperty<DebugSessionInfo?> get() = _currentSessionInfo
    /**
     * Each signal is exposed through the ISignal interface, while the RdSignal itself stays
     * private.
     */
    val showClassInstances: ISignal<ShowClassInstancesArg> get() = _showClassInstances
    val runToCursor: ISignal<RunToStatementArg> get() = _runToCursor
    val forceRunToCursor: ISignal<RunToStatementArg> get() = _forceRunToCursor
    val setNextStatement: ISignal<RunToStatementArg> get() = _setNextStatement
    //initializer
    init {
        // This is set during construction, before `create` gets to call `bind`.
        _currentSessionInfo.optimizeNested = true
    }
    
    init {
        // The names paired here are how the members are labelled as children; the model's own
        // `bind` covers them all.
        bindableChildren.add("currentSessionInfo" to _currentSessionInfo)
        bindableChildren.add("showClassInstances" to _showClassInstances)
        bindableChildren.add("runToCursor" to _runToCursor)
        bindableChildren.add("forceRunToCursor" to _forceRunToCursor)
        bindableChildren.add("setNextStatement" to _setNextStatement)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdProperty<DebugSessionInfo?>(null, DebugContextActionsHostModel.__DebugSessionInfoNullableSerializer),
        RdSignal<ShowClassInstancesArg>(ShowClassInstancesArg),
        RdSignal<RunToStatementArg>(RunToStatementArg),
        RdSignal<RunToStatementArg>(RunToStatementArg),
        RdSignal<RunToStatementArg>(RunToStatementArg)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is the model name, then one indented line per member, then a closing
        // parenthesis.
        printer.println("DebugContextActionsHostModel (")
        printer.indent {
            print("currentSessionInfo = "); _currentSessionInfo.print(printer); println()
            print("showClassInstances = "); _showClassInstances.print(printer); println()
            print("runToCursor = "); _runToCursor.print(printer); println()
            print("forceRunToCursor = "); _forceRunToCursor.print(printer); println()
            print("setNextStatement = "); _setNextStatement.print(printer); println()
        }
        printer.print(")")
    }
}
