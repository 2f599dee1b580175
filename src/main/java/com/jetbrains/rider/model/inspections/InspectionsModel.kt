/*
 * Holds the reactive model that carries inspection traffic over an rd protocol. It has a
 * request/response endpoint for the severity dialog and an integer-keyed map of result sessions.
 * It also has a nullable scope-dialog property, an async call that lists runnable inspections, a
 * signal that runs one inspection, an optional power-save flag and an integer-keyed map of
 * tracking sessions. The create method registers the shared serializers, gives the model an id
 * derived from its name and binds it. Binding walks the children added to bindableChildren in the
 * second init block, and each child is attached under the name it was added with.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class InspectionsModel private constructor(
    private val _showSeverityDialog: RdEndpoint<ShowSeveritySelectionDialogModel, ShowSeveritySelectionDialogResultModel>,
    private val _inspectionsResultSessions: RdMap<Int, InspectionResultsModel>,
    private val _showCustomInspectionScopeDialog: RdProperty<CustomInspectionScopeDialogArguments?>,
    private val _getRunnableInspections: RdCall<Unit, RiderGetRunnableInspectionsCallResult>,
    private val _runSingleInspection: RdSignal<RiderRunSingleInspectionArgs>,
    private val _powerSaveEnabled: RdOptionalProperty<Boolean>,
    private val _trackingSessions: RdMap<Int, RdTrackingSession>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers a marshaller for every structured type these entities carry, so the protocol's
         * serializer registry can resolve them by type when reading or writing.
         * RiderInspectionScopeModel is registered through its marshaller property rather than
         * through a companion object.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(ShowSeveritySelectionDialogModel)
            serializers.register(ShowSeveritySelectionDialogResultModel)
            serializers.register(RdTrackingTreeNode)
            serializers.register(InspectionResultsModel)
            serializers.register(CustomInspectionScopeDialogArguments)
            serializers.register(RiderGetRunnableInspectionsCallResult)
            serializers.register(RiderRunSingleInspectionArgs)
            serializers.register(RdTrackingSession)
            serializers.register(IssueModel)
            serializers.register(IssueGroupingObjectModel)
            serializers.register(RiderInspectionScopeModel.marshaller)
            serializers.register(RiderRunnableInspectionModel)
        }
        
        /**
         * Order matters here. IdeRoot registers the serializers into the protocol first. Then
         * identify derives the id by mixing the fixed name into RdId.Null, so every side that
         * mixes the same name gets the same id without exchanging it. Only after that does bind
         * attach the model and its children to the lifetime and protocol.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): InspectionsModel {
            IdeRoot.register(protocol.serializers)
            
            return InspectionsModel().apply {
                identify(protocol.identity, RdId.Null.mix("InspectionsModel"))
                bind(lifetime, protocol, "InspectionsModel")
            }
        }
        
        /**
         * A leading boolean marks presence: null is written as false alone, and a value as true
         * followed by its CustomInspectionScopeDialogArguments body. Read checks that boolean
         * before reading a body.
         */
        private val customInspectionScopeDialogArgumentsNullableSerializer = object : ISerializer<CustomInspectionScopeDialogArguments?> {
        
            @Suppress("UNCHECKED_CAST")
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomInspectionScopeDialogArguments? = if (buffer.readBoolean()) CustomInspectionScopeDialogArguments.read(ctx, buffer) else null
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomInspectionScopeDialogArguments?) {
                buffer.writeNullable(value) { CustomInspectionScopeDialogArguments.write(ctx, buffer, it) }
            }
        
        }
        
        /**
         * The secondary constructor passes this to the scope-dialog property, whose initial value
         * is null, which is why the nullable form is needed.
         */
        private val customInspectionScopeDialogArgumentsSerializer get() = customInspectionScopeDialogArgumentsNullableSerializer
    }
    /**
     * Points the framework at the companion, so registerSerializersCore above supplies this
     * model's serializers.
     */
    override val serializersOwner: ISerializersOwner get() = InspectionsModel
    override val serializationHash: Long get() = -7419879317741717759L
    //fields
    val showSeverityDialog: RdEndpoint<ShowSeveritySelectionDialogModel, ShowSeveritySelectionDialogResultModel> get() = _showSeverityDialog
    /**
     * These are narrower views of the private backing entities: result sessions and the
     * scope-dialog property are exposed read-only, while trackingSessions and powerSaveEnabled are
     * exposed as mutable.
     */
    val inspectionsResultSessions: IViewableMap<Int, InspectionResultsModel> get() = _inspectionsResultSessions
    val showCustomInspectionScopeDialog: IPropertyView<CustomInspectionScopeDialogArguments?> get() = _showCustomInspectionScopeDialog
    val getRunnableInspections: IRdCall<Unit, RiderGetRunnableInspectionsCallResult> get() = _getRunnableInspections
    val runSingleInspection: ISignal<RiderRunSingleInspectionArgs> get() = _runSingleInspection
    val powerSaveEnabled: IOptProperty<Boolean> get() = _powerSaveEnabled
    val trackingSessions: IMutableViewableMap<Int, RdTrackingSession> get() = _trackingSessions
    //initializer
    init {
        // Both flags are set during construction, so they are already in place when create calls
        // bind.
        _powerSaveEnabled.optimizeNested = true
        _getRunnableInspections.async = true
    }
    
    init {
        // Each child is bound under the string given here, and the order of this list is the order
        // the children are added.
        bindableChildren.add("showSeverityDialog" to _showSeverityDialog)
        bindableChildren.add("inspectionsResultSessions" to _inspectionsResultSessions)
        bindableChildren.add("showCustomInspectionScopeDialog" to _showCustomInspectionScopeDialog)
        bindableChildren.add("getRunnableInspections" to _getRunnableInspections)
        bindableChildren.add("runSingleInspection" to _runSingleInspection)
        bindableChildren.add("powerSaveEnabled" to _powerSaveEnabled)
        bindableChildren.add("trackingSessions" to _trackingSessions)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdEndpoint<ShowSeveritySelectionDialogModel, ShowSeveritySelectionDialogResultModel>(ShowSeveritySelectionDialogModel, ShowSeveritySelectionDialogResultModel),
        RdMap<Int, InspectionResultsModel>(FrameworkMarshallers.Int, InspectionResultsModel),
        RdProperty<CustomInspectionScopeDialogArguments?>(null, InspectionsModel.customInspectionScopeDialogArgumentsSerializer),
        RdCall<Unit, RiderGetRunnableInspectionsCallResult>(FrameworkMarshallers.Void, RiderGetRunnableInspectionsCallResult),
        RdSignal<RiderRunSingleInspectionArgs>(RiderRunSingleInspectionArgs),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdMap<Int, RdTrackingSession>(FrameworkMarshallers.Int, RdTrackingSession)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each child on its own indented line, with the whole block wrapped in parentheses.
        printer.println("InspectionsModel (")
        printer.indent {
            print("showSeverityDialog = "); _showSeverityDialog.print(printer); println()
            print("inspectionsResultSessions = "); _inspectionsResultSessions.print(printer); println()
            print("showCustomInspectionScopeDialog = "); _showCustomInspectionScopeDialog.print(printer); println()
            print("getRunnableInspections = "); _getRunnableInspections.print(printer); println()
            print("runSingleInspection = "); _runSingleInspection.print(printer); println()
            print("powerSaveEnabled = "); _powerSaveEnabled.print(printer); println()
            print("trackingSessions = "); _trackingSessions.print(printer); println()
        }
        printer.print(")")
    }
}
