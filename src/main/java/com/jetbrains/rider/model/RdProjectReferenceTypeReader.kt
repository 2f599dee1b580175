/*
 * Reads an int and returns the RdProjectReferenceType constant at that ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdProjectReferenceTypeReader : Function1<AbstractBuffer, Enum<*>> {
    override fun invoke(it: AbstractBuffer): Enum<*> {
        return RdProjectReferenceType.values().get(it.readInt())
    }
}
