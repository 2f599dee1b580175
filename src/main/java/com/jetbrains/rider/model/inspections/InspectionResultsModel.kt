/*
 * Models one inspection results view shared through the rd framework. It holds a fixed search
 * label, a list of issues, an optional calculating flag, and signals for navigating to an index,
 * navigating to a group and closing. The public constructor builds fresh reactive parts. The
 * companion marshaller writes and reads the parts in one fixed order: id, label, issues, flag,
 * navigateTo, navigateToGroup, close. Both read and write store the serialization context, which
 * must be set before serializationContext is used.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.RdUsageGroupNavigationData
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Takes ready-made reactive parts, so only the secondary constructor and the marshaller's read
 * create instances.
 */
class InspectionResultsModel private constructor(
    val searchLabel: String,
    private val _issues: RdList<IssueModel>,
    private val _isCalculating: RdOptionalProperty<Boolean>,
    private val _navigateTo: RdSignal<Int>,
    private val _navigateToGroup: RdSignal<RdUsageGroupNavigationData>,
    private val _close: RdSignal<Unit>
) : RdBindableBase() {
    //constructor
    constructor(searchLabel: String) : this(
        searchLabel,
        RdList<IssueModel>(IssueModel),
        RdOptionalProperty((FrameworkMarshallers.Bool)),
        RdSignal((FrameworkMarshallers.Int)),
        RdSignal(RdUsageGroupNavigationData),
        RdSignal(FrameworkMarshallers.Void)
    )

    /**
     * Only the issue list and the calculating flag get optimizeNested; the three signals keep
     * their default.
     */
    init {
        _issues.optimizeNested = true
        _isCalculating.optimizeNested = true
    }

    /**
     * Registers each part as a bindable child under a fixed key, so binding this model binds all
     * of them too.
     */
    init {
        bindableChildren.add("issues" to _issues)
        bindableChildren.add("isCalculating" to _isCalculating)
        bindableChildren.add("navigateTo" to _navigateTo)
        bindableChildren.add("navigateToGroup" to _navigateToGroup)
        bindableChildren.add("close" to _close)
    }

    //fields
    val issues: IMutableViewableList<IssueModel> get() = _issues
    /**
     * The flag is optional, so it can hold no value at all, not just true or false.
     */
    val isCalculating: IOptPropertyView<Boolean> get() = _isCalculating
    val navigateTo: ISignal<Int> get() = _navigateTo
    val navigateToGroup: ISignal<RdUsageGroupNavigationData> get() = _navigateToGroup
    val close: ISignal<Unit> get() = _close
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the label and every part inside an indented block, in declaration order.
        printer.println("InspectionResultsModel (")
        printer.indent {
            print("searchLabel = "); searchLabel.print(printer); println()
            print("issues = "); _issues.print(printer); println()
            print("isCalculating = "); _isCalculating.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
            print("navigateToGroup = "); _navigateToGroup.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Throws an IllegalStateException naming this model until the marshaller's read or write has
     * stored a context.
     */
    override val serializationContext: SerializationCtx get() = mySerializationContext ?: throw error("Attempting to get serialization context too soon for ${this.name}")
    private var mySerializationContext: SerializationCtx? = null
    /**
     * Serializes the model as its id, its label and the five reactive parts.
     */
    companion object : IMarshaller<InspectionResultsModel> {
        override val _type: Class<InspectionResultsModel> = InspectionResultsModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionResultsModel  {
            // Reading passes false to withInternRootHere while writing passes true; every nested
            // part is read with this derived context.
            val __externalRdsCtx = ctx.withInternRootHere(false)
            // Fields come back in exactly the order write emits them, so changing one side without
            // the other misaligns the buffer.
            val id = RdId.read(buffer)
            val searchLabel_ = buffer.readString()
            val _issues_ = RdList.read(__externalRdsCtx, buffer, IssueModel)
            val _isCalculating_ = RdOptionalProperty.read(__externalRdsCtx, buffer, (FrameworkMarshallers.Bool) )
            val _navigateTo_ = RdSignal.read(__externalRdsCtx, buffer, (FrameworkMarshallers.Int) )
            val _navigateToGroup_ = RdSignal.read(__externalRdsCtx, buffer, RdUsageGroupNavigationData)
            val _close_ = RdSignal.read(__externalRdsCtx, buffer, FrameworkMarshallers.Void)
            // withId gives the rebuilt model the identifier read first, matching the writer's
            // rdid.
            val _result = InspectionResultsModel(searchLabel_, _issues_, _isCalculating_, _navigateTo_, _navigateToGroup_, _close_).withId(id)
            _result.mySerializationContext = __externalRdsCtx
            return _result
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionResultsModel)  {
            // The context is stored on the value before any field is written, so
            // serializationContext works once the model has been sent.
            val __externalRdsCtx = ctx.withInternRootHere(true)
            value.mySerializationContext = __externalRdsCtx
            value.rdid.write(buffer)
            buffer.writeString(value.searchLabel)
            // Each part writes itself with the derived context, in the same order read expects.
            RdList.write(__externalRdsCtx, buffer, (value._issues))
            RdOptionalProperty.write(__externalRdsCtx, buffer, (value._isCalculating))
            RdSignal.write(__externalRdsCtx, buffer, (value._navigateTo))
            RdSignal.write(__externalRdsCtx, buffer, (value._navigateToGroup))
            RdSignal.write(__externalRdsCtx, buffer, (value._close))
        }


    }

}
