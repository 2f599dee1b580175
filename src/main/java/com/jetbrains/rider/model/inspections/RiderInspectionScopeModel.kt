/*
 * Declares an enum with no constants, along with the same ordinal-int marshaller shape the other
 * enums use.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RiderInspectionScopeModel {
    ;

    companion object {
        val marshaller: IMarshaller<RiderInspectionScopeModel> = object : IMarshaller<RiderInspectionScopeModel> {
            override val _type: Class<RiderInspectionScopeModel> = RiderInspectionScopeModel::class.java
            // values() is empty for this type, so no int maps to a constant, and write has no
            // instance to receive.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderInspectionScopeModel = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderInspectionScopeModel) = buffer.writeInt(value.ordinal)
        }
    }
}
