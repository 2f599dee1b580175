/*
 * Reads an int and returns the RdSpecialPathKind constant at that ordinal index.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdSpecialPathKindReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(it: AbstractBuffer) = (it.readInt()).let { RdSpecialPathKind::class.java.enumConstants[it] }
}
