/*
 * Reads an int and returns the RdSolutionState constant at that ordinal index.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdSolutionStateReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(it: AbstractBuffer) = (it.readInt()).let { RdSolutionState::class.java.enumConstants[it] }
}
