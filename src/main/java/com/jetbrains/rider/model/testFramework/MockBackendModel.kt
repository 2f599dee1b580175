/*
 * Defines a protocol extension that exposes a test-command call, a component-restore call and an
 * optional primitives property. create registers IdeRoot's serializers, gives the model an id
 * derived from a fixed name, and binds it to a lifetime. The init block adds the three members to
 * bindableChildren before any binding happens, so binding the model also reaches them. Callers see
 * only interface views, while the private Rd objects do the wire work.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class MockBackendModel private constructor(
    private val executeCommandImpl: RdCall<TestCommand, Unit>,
    private val restoreXamarinComponentsImpl: RdCall<RestoreXamarinComponentsCommand, RestoreResult>,
    private val primitivesImpl: RdOptionalProperty<Primitives>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        /**
         * Registers the marshaller of every type carried by the calls and the property;
         * BackendActivitiesKind goes through its enum marshaller.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(Primitives)
            serializers.register(BackendActivitiesKind.marshaller)
            serializers.register(TestCommand)
            serializers.register(RestoreXamarinComponentsCommand)
            serializers.register(RestoreResult)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): MockBackendModel {
            // IdeRoot's serializers go onto the protocol before the model is created and bound.
            IdeRoot.register(protocol.serializers)
            
            return MockBackendModel().apply {
                // The id comes from mixing the fixed name into the null id, so it is derived
                // rather than generated for each instance.
                identify(protocol.identity, RdId.Null.mix("MockBackendModel"))
                // identify runs before bind, so the model already carries its id when it is
                // attached under the same name.
                bind(lifetime, protocol, "MockBackendModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = MockBackendModel
    /**
     * A constant value that every instance returns.
     */
    override val serializationHash: Long get() = -6729482722080253200L
    
    /**
     * Public members are typed as interfaces, so the concrete Rd implementations stay private.
     */
    val executeCommand: IRdCall<TestCommand, Unit> get() = executeCommandImpl
    val restoreXamarinComponents: IRdCall<RestoreXamarinComponentsCommand, RestoreResult> get() = restoreXamarinComponentsImpl
    val primitives: IOptProperty<Primitives> get() = primitivesImpl
    
    init {
        // Each member is stored under its name, so binding the model binds all three.
        bindableChildren.add("executeCommand" to executeCommandImpl)
        bindableChildren.add("restoreXamarinComponents" to restoreXamarinComponentsImpl)
        bindableChildren.add("primitives" to primitivesImpl)
    }
    
    /**
     * Builds each member with the marshallers for its request and response; executeCommand has no
     * result, so its response uses the Void marshaller.
     */
    private constructor(
    ) : this(
        RdCall(TestCommand, FrameworkMarshallers.Void),
        RdCall(RestoreXamarinComponentsCommand, RestoreResult),
        RdOptionalProperty(Primitives)
    )
    
    /**
     * Prints the model as a parenthesized block with one indented line per member.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("MockBackendModel (")
        printer.indent {
            print("executeCommand = "); executeCommandImpl.print(printer); println()
            print("restoreXamarinComponents = "); restoreXamarinComponentsImpl.print(printer); println()
            print("primitives = "); primitivesImpl.print(printer); println()
        }
        printer.print(")")
    }
}
