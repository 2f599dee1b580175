/*
 * Models an inspection that groups several single inspections under one name, description and
 * severity. It also carries a nullable Boolean isEnabled property, an optional Boolean
 * canResetSeverity property and a Unit resetSeverity signal, all passed to InspectionModelBase.
 * Callers use the public constructor, which creates fresh reactive members. The companion's read
 * uses the private constructor to install the deserialized ones. Serialized fields appear in one
 * fixed order, RdId first, and read and write must keep that order in step.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CompoundInspectionModel private constructor(
    val subElements: List<SingleInspectionModel>,
    inspectionName: String,
    description: String,
    severity: Severity,
    isEnabled: RdProperty<Boolean?>,
    canResetSeverity: RdOptionalProperty<Boolean>,
    resetSeverity: RdSignal<Unit>
) : InspectionModelBase(inspectionName, description, severity, isEnabled, canResetSeverity, resetSeverity)
{
    companion object : IMarshaller<CompoundInspectionModel> {
        override val _type: Class<CompoundInspectionModel> = CompoundInspectionModel::class.java
        
        // Writes a presence flag before the value; a null value is written as the flag alone
        private val __BoolNullableSerializer: ISerializer<Boolean?> = FrameworkMarshallers.Bool.let { inner ->
            object : ISerializer<Boolean?> {
                // A false flag yields null without consuming any payload; a true flag is followed
                // by one Boolean. For example, null is a single false flag, while true is the flag
                // true followed by the value true.
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Boolean? =
                    if (!buffer.readBoolean()) null else inner.read(ctx, buffer)
                
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Boolean?) {
                    buffer.writeNullable(value) { elem -> inner.write(ctx, buffer, elem) }
                }
            }
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompoundInspectionModel  {
            val id = RdId.read(buffer)
            val subElementsSize = buffer.readInt()
            // A negative count aborts before allocation; zero yields an empty list and no
            // sub-element reads.
            if (subElementsSize < 0) throw NullPointerException("Length of array is negative: $subElementsSize")
            val subElements = ArrayList<SingleInspectionModel>(subElementsSize)
            repeat(subElementsSize) { subElements.add(SingleInspectionModel.read(ctx, buffer)) }
            val inspectionName = buffer.readString()
            val description = buffer.readString()
            val severity = Severity.read(ctx, buffer)
            // The nullable serializer lets a null isEnabled value round-trip. canResetSeverity
            // uses the plain Bool marshaller because its element type is non-null Boolean.
            val isEnabled = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
            val canResetSeverity = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val resetSeverity = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The private constructor is used so that the deserialized property and signal objects
            // replace the fresh ones the public constructor would create.
            val res = CompoundInspectionModel(subElements, inspectionName, description, severity, isEnabled, canResetSeverity, resetSeverity)
            // Attaches the id read first, matching write, which emits rdid before anything else.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompoundInspectionModel)  {
            // Order must match read exactly: id, count, sub-elements, name, description, severity,
            // isEnabled, canResetSeverity, resetSeverity. Swapping any two fields would make every
            // later read decode the wrong bytes.
            value.rdid.write(buffer)
            buffer.writeInt(value.subElements.size)
            for (v in value.subElements) SingleInspectionModel.write(ctx, buffer, v)
            buffer.writeString(value.inspectionName)
            buffer.writeString(value.description)
            Severity.write(ctx, buffer, value.severity)
            // Writes the inherited backing objects rather than the plain values, so the reactive
            // property and signal are serialized with their own writers.
            RdProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._canResetSeverity)
            RdSignal.write(ctx, buffer, value._resetSeverity)
        }
    }
    //initializer
    init {
        // Only subElements is registered here. The name, description, severity and reactive
        // members go to the base class through its constructor.
        bindableChildren.add("subElements" to subElements)
    }
    //secondary constructor
    constructor(
        subElements: List<SingleInspectionModel>, 
        inspectionName: String, 
        description: String, 
        severity: Severity
    ) : this(
        subElements, 
        inspectionName, 
        description, 
        severity, 
        RdProperty(null, __BoolNullableSerializer), 
        RdOptionalProperty(FrameworkMarshallers.Bool), 
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every field except the id, in wire order. The reactive members are printed
        // through their backing objects.
        printer.println("CompoundInspectionModel (")
        printer.indent {
            print("subElements = "); subElements.print(printer); println()
            print("inspectionName = "); inspectionName.print(printer); println()
            print("description = "); description.print(printer); println()
            print("severity = "); severity.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("canResetSeverity = "); _canResetSeverity.print(printer); println()
            print("resetSeverity = "); _resetSeverity.print(printer); println()
        }
        printer.print(")")
    }
}
