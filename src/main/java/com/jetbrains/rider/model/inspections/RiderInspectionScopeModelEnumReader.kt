/*
 * Decodes an enum by reading an int and using it as an index into RiderInspectionScopeModel's
 * constants, in declaration order.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderInspectionScopeModelEnumReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<RiderInspectionScopeModel>  {
        val ordinal = buffer.readInt()
        return RiderInspectionScopeModel::class.java.enumConstants[ordinal]
    }
}
