/*
 * Describes one inspection with its name, description and severity, plus three reactive parts: a
 * nullable enabled flag, a flag for whether severity can be reset, and a reset signal with no
 * payload. The companion marshaller writes and reads these in a fixed order that both sides must
 * share: RdId, two strings, severity, then the property, the optional property and the signal. The
 * public constructor builds fresh reactive parts with isEnabled starting as null. The private
 * constructor receives the parts that read decoded.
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

class SingleInspectionModel private constructor(
    inspectionName: String,
    description: String,
    severity: Severity,
    _isEnabled: RdProperty<Boolean?>,
    _canResetSeverity: RdOptionalProperty<Boolean>,
    _resetSeverity: RdSignal<Unit>
) : InspectionModelBase(
    inspectionName,
    description,
    severity,
    _isEnabled,
    _canResetSeverity,
    _resetSeverity
)
 {
    //companion
    
    companion object : IMarshaller<SingleInspectionModel> {
        override val _type: Class<SingleInspectionModel> = SingleInspectionModel::class.java
        
        /**
         * Wraps the Bool marshaller so that null can be carried. read takes a leading Boolean and
         * decodes the Bool only when it is true, otherwise it yields null. write relies on
         * writeNullable to produce the matching layout.
         */
        private val boolNullableSerializer = let {
            val bool = FrameworkMarshallers.Bool
            object : ISerializer<Boolean?> {
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Boolean?) = buffer.writeNullable(value) { bool.write(ctx,buffer, it) }
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Boolean? = if (buffer.readBoolean()) bool.read(ctx,buffer)  else null
            }
        }
        
        /**
         * Every field is read in exactly the order write emits it, so swapping two reads would
         * shift every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SingleInspectionModel  {
            val _id = RdId.read(buffer)
            val inspectionName = buffer.readString()
            val description = buffer.readString()
            val severity = Severity.read(ctx, buffer)
            // isEnabled needs the nullable serializer because its type is Boolean?, while
            // canResetSeverity stores plain Boolean values.
            val _isEnabled = RdProperty.read(ctx, buffer, boolNullableSerializer)
            val _canResetSeverity = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The signal carries no payload, so it is paired with the Void marshaller on both
            // sides.
            val _resetSeverity = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return SingleInspectionModel(
                inspectionName,
                description,
                severity,
                _isEnabled,
                _canResetSeverity,
                _resetSeverity
            ).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SingleInspectionModel)  {
            // The id goes first so that read can attach it with withId after rebuilding the model.
            value.rdid.write(buffer)
            buffer.writeString(value.inspectionName)
            buffer.writeString(value.description)
            Severity.write(ctx, buffer, value.severity)
            RdProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._canResetSeverity)
            RdSignal.write(ctx, buffer, value._resetSeverity)
        }
        
        
    }
    //secondary constructor
    constructor(
        inspectionName: String,
        description: String,
        severity: Severity
    ) : this(
        inspectionName,
        description,
        severity,
        RdProperty(null, Companion.boolNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SingleInspectionModel (")
        printer.indent {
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
