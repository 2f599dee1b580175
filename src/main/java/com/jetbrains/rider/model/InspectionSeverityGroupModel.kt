/*
 * Describes a named group of inspections that is shared between the two sides of a reactive
 * protocol. It also carries an optional flag for whether the group's severity can be reset, and a
 * signal that requests the reset. The companion marshaller moves the id, name, inspection list,
 * property and signal in one fixed order. On read it rebuilds the object through the private
 * constructor, so the transported property and signal are reused rather than recreated.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class InspectionSeverityGroupModel private constructor(
    val groupName: String,
    val inspections: List<InspectionModelBase>,
    private val _canResetSeverity: RdOptionalProperty<Boolean>,
    private val _resetSeverity: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IMarshaller<InspectionSeverityGroupModel> {
        override val _type: Class<InspectionSeverityGroupModel> = InspectionSeverityGroupModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionSeverityGroupModel {
            // The id is read first because write emits rdid before any field, and withId
            // reattaches it to the rebuilt group.
            val id = RdId.read(buffer)
            val groupName = buffer.readString()
            // Each element goes through the polymorphic serializers, so concrete subclasses of
            // InspectionModelBase survive the round trip, and the cast fails if a differently
            // typed value is registered.
            val inspections = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer) as InspectionModelBase }
            val _canResetSeverity = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _resetSeverity = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return InspectionSeverityGroupModel(groupName, inspections, _canResetSeverity, _resetSeverity).withId(id)
        }

        /**
         * The write order must match read exactly, since swapping any two writes would misalign
         * every later field on the reading side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionSeverityGroupModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.groupName)
            buffer.writeList(value.inspections) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            RdOptionalProperty.write(ctx, buffer, value._canResetSeverity)
            RdSignal.write(ctx, buffer, value._resetSeverity)
        }
    }

    //fields
    val canResetSeverity: IOptPropertyView<Boolean>
        get() = _canResetSeverity
    val resetSeverity: ISignal<Unit>
        get() = _resetSeverity
    //initializer
    init {
        _canResetSeverity.optimizeNested = true
    }

    init {
        // The list, property and signal are bound under these keys, while groupName is left out
        // because a plain string carries no reactive state.
        bindableChildren.add("inspections" to inspections)
        bindableChildren.add("canResetSeverity" to _canResetSeverity)
        bindableChildren.add("resetSeverity" to _resetSeverity)
    }

    /**
     * Used for new groups: it supplies a fresh property and signal, so callers pass only the name
     * and inspections.
     */
    constructor(groupName: String, inspections: List<InspectionModelBase>) : this(
        groupName,
        inspections,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("InspectionSeverityGroupModel (")
        printer.indent {
            print("groupName = "); groupName.print(printer); println()
            print("inspections = "); inspections.print(printer); println()
            print("canResetSeverity = "); _canResetSeverity.print(printer); println()
            print("resetSeverity = "); _resetSeverity.print(printer); println()
        }
        printer.print(")")
    }
}
