/*
 * Holds the reactive state for find-usages: a signal of highlights, a map of sessions keyed by
 * Int, and an optional property for grouping rules. The public no-argument constructor builds each
 * member with the marshaller for its value type. The init block then adds all three under string
 * names as bindable children of the RdExtBase. The companion registers the serializers for every
 * value type these members and their contents use, and serializersOwner points back to that
 * companion.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class FindUsagesModel private constructor(
    private val _highlights: RdSignal<RdHighlights>,
    private val _sessions: RdMap<Int, RdFindUsagesSession>,
    private val _groupingRules: RdOptionalProperty<RdUsageGroupingRuleList>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdUsagePosition)
            serializers.register(RdUsageGroup)
            serializers.register(RdUsage)
            serializers.register(RdMergeableUsage)
            serializers.register(RdUsageGroupNavigationData)
            serializers.register(RdUsageList)
            // RdUsageKind is registered through its marshaller property rather than through the
            // companion itself, unlike every other entry here.
            serializers.register(RdUsageKind.marshaller)
            serializers.register(RdLightUsage)
            serializers.register(RdHighlights)
            serializers.register(RdFindUsagesSession)
            serializers.register(RdUsageGroupingRuleList)
            serializers.register(RdUsageNavigationData)
            serializers.register(RdUsageTargetList)
            serializers.register(RdUsageTarget)
            serializers.register(RdUsageTargetNavigationData)
            serializers.register(RdUsageGroupingRule)
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = FindUsagesModel
    override val serializationHash: Long get() = 2436361507257012780L
    
    //fields
    val highlights: ISource<RdHighlights> get() = _highlights
    val sessions: IMutableViewableMap<Int, RdFindUsagesSession> get() = _sessions
    val groupingRules: IOptProperty<RdUsageGroupingRuleList> get() = _groupingRules
    //initializer
    init {bindableChildren.add("highlights" to _highlights)
    bindableChildren.add("sessions" to _sessions)
    bindableChildren.add("groupingRules" to _groupingRules)
    }   
    
    //secondary constructor
    constructor(
    ) : this(
        RdSignal<RdHighlights>(RdHighlights),
        RdMap<Int, RdFindUsagesSession>(FrameworkMarshallers.Int as ISerializer<Int>, RdFindUsagesSession),
        RdOptionalProperty<RdUsageGroupingRuleList>(RdUsageGroupingRuleList)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FindUsagesModel (")
        printer.indent {
            print("highlights = "); _highlights.print(printer); println()
            print("sessions = "); _sessions.print(printer); println()
            print("groupingRules = "); _groupingRules.print(printer); println()
        }
        printer.print(")")
    }
}
