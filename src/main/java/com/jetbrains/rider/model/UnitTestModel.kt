/*
 * Collects unit-test state into one protocol extension: an element repository, an explorer window
 * service, sessions keyed by string, debugger sessions keyed by UUID, a session manager, an
 * optional ready flag and additional launch options. The companion registers a marshaller for
 * every type these members carry. The init blocks attach each member as a named bindable child, so
 * the members are bound along with the model. Private map and property fields are exposed through
 * interface-typed getters, and print writes a nested dump of every member.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import java.util.UUID

/**
 * The primary constructor is private, so instances come from the internal no-argument constructor,
 * which creates a fresh, empty instance of each member.
 */
class UnitTestModel private constructor(
    val elementRepository: RdUnitTestElementRepository,
    val explorerWindowService: RdUnitTestExplorerWindowService,
    private val _sessions: RdMap<String, RdUnitTestSession>,
    private val _debugSessions: RdMap<UUID, RdUnitTestDebuggerSession>,
    val sessionManager: RdUnitTestSessionManager,
    private val _isReady: RdOptionalProperty<Boolean>,
    val additionalLaunchOptions: RdUnitTestAdditionalLaunchOptions
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Enum-like types (status, build policy, platform type) are registered through their
         * marshaller property, and every other type is registered through its companion object.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(StringPair)
            serializers.register(RdUnitTestStatus.marshaller)
            serializers.register(RdUnitTestLaunchStatus)
            serializers.register(RdUnitTestResult)
            serializers.register(RdUnitTestResultData)
            serializers.register(RdUnitTestElement)
            serializers.register(RdUnitTestElementList)
            serializers.register(RdUnitTestElementSet)
            serializers.register(RdUnitTestSelection)
            serializers.register(RdUnitTestElementRepository)
            serializers.register(RdUnitTestExplorerWindowService)
            serializers.register(RdUnitTestSession)
            serializers.register(RdUnitTestDebuggerSession)
            serializers.register(RdUnitTestSessionManager)
            serializers.register(RdUnitTestAdditionalLaunchOptions)
            serializers.register(RdUnitTestNavigateToElementArgs)
            serializers.register(RdUnitTestNavigateToProjectArgs)
            serializers.register(RdUnitTestOpenSessionArgs)
            serializers.register(RdUnitTestResultList)
            serializers.register(RdUnitTestSessionOptions)
            serializers.register(RdUnitTestResultItem)
            serializers.register(RdUnitTestBuildPolicy.marshaller)
            serializers.register(RdUnitTestPlatformType.marshaller)
            serializers.register(RdUnitTestDebuggerSessionStartDescriptor)
            
        }
        
    }
    //fields
    val sessions : IMutableViewableMap<String, RdUnitTestSession> get() = _sessions
    /**
     * Returns the same RdMap object held in _debugSessions, not a copy, so changes made through
     * this view go to the bound map.
     */
    val debugSessions : IMutableViewableMap<UUID, RdUnitTestDebuggerSession> get() = _debugSessions
    /**
     * Callers read and set the ready flag here, while binding and printing use the underlying
     * _isReady.
     */
    val isReady : IOptProperty<Boolean> get() = _isReady
    //initializer
    init {
        _isReady.optimizeNested = true
    }
    
    init {
        
        // Each member is added under its property name. The private fields themselves are added,
        // not their interface views, so the objects that are bound are the ones this model owns.
        bindableChildren.add("elementRepository" to elementRepository)
        bindableChildren.add("explorerWindowService" to explorerWindowService)
        bindableChildren.add("sessions" to _sessions)
        bindableChildren.add("debugSessions" to _debugSessions)
        bindableChildren.add("sessionManager" to sessionManager)
        bindableChildren.add("isReady" to _isReady)
        bindableChildren.add("additionalLaunchOptions" to additionalLaunchOptions)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdUnitTestElementRepository(),
        RdUnitTestExplorerWindowService(),
        RdMap<String, RdUnitTestSession>(FrameworkMarshallers.String, RdUnitTestSession),
        RdMap<UUID, RdUnitTestDebuggerSession>(FrameworkMarshallers.Guid, RdUnitTestDebuggerSession),
        RdUnitTestSessionManager(),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdUnitTestAdditionalLaunchOptions()
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output has this shape: "UnitTestModel (", then one indented "name = value" line per
        // member in the same order as bindableChildren, then a closing ")".
        printer.println("UnitTestModel (")
        printer.indent {
            print("elementRepository = "); elementRepository.print(printer); println()
            print("explorerWindowService = "); explorerWindowService.print(printer); println()
            print("sessions = "); _sessions.print(printer); println()
            print("debugSessions = "); _debugSessions.print(printer); println()
            print("sessionManager = "); sessionManager.print(printer); println()
            print("isReady = "); _isReady.print(printer); println()
            print("additionalLaunchOptions = "); additionalLaunchOptions.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Points at the companion, so the registrations in registerSerializersCore are the ones tied
     * to this model.
     */
    override val serializersOwner: ISerializersOwner get() = UnitTestModel
    /**
     * Every instance returns the same fixed constant.
     */
    override val serializationHash: Long get() { return -8178567472014384723L }
    
}
