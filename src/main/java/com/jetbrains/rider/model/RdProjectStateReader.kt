/*
 * Reads an int and returns the RdProjectState constant at that ordinal position.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdProjectStateReader : Function1<AbstractBuffer, Enum<*>> {
    override fun invoke(it: AbstractBuffer): Enum<*> {
        return RdProjectState.values().get(it.readInt())
    }
}
