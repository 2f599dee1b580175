/*
 * Encodes any enum as its ordinal, matching the index-based reader's declaration order.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderInspectionScopeModelEnumWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
